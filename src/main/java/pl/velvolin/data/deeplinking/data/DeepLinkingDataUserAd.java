/*
 * Payload for a user's ad list whose user_id key fills its own userId field.
 */
package pl.velvolin.data.deeplinking.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeepLinkingDataUserAd extends DeepLinkingData{

	@JsonProperty("user_id")
	private String userId;

	/**
	 * This overrides the base getter, so callers get user_id rather than logged_id; the base value
	 * stays in its separate private field.
	 */
	@Override
	public String getUserId() {
		return userId;
	}
}
