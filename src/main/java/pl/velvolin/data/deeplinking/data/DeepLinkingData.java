/*
 * Base deep-link payload: Jackson fills userId and userEmail from the keys logged_id and
 * logged_email and, through ignoreUnknown, skips any other keys.
 */
package pl.velvolin.data.deeplinking.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeepLinkingData {

	@JsonProperty("logged_id")
	private String userId;

	@JsonProperty("logged_email")
	private String userEmail;

	public String getUserId() {
		return userId;
	}

	public String getUserEmail() {
		return userEmail;
	}
}
