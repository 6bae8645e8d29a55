/*
 * Payload that reads the dataUrl key into urlData; the factory parses it for ad, contact and abuse
 * links.
 */
package pl.velvolin.data.deeplinking.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeepLinkingDataUrl extends DeepLinkingData {

	@JsonProperty("dataUrl")
	private String urlData;

	public String getUrlData() {
		return urlData;
	}
}
