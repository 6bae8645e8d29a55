/*
 * The same "url" key as DeepLinkingUrl, but built on DeepLinkingAutologinData, so this payload
 * also carries the alog token.
 */
package pl.velvolin.data.deeplinking.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeepLinkingUrlAlog extends DeepLinkingAutologinData {
	@JsonProperty("url")
	private String url;

	public String getUrl() {
		return url;
	}
}
