/*
 * Payload that adds the ad_id key, as a string, to the fields of DeepLinkingAutologinData; the
 * factory parses it for ad actions.
 */
package pl.velvolin.data.deeplinking.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeepLinkingDataAdIdAlog extends DeepLinkingAutologinData {

	@JsonProperty("ad_id")
	private String adId;

	public String getAdId() {
		return adId;
	}
}
