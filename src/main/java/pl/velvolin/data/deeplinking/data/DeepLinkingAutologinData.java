/*
 * Jackson fills the private field through its annotation, since there is no setter; unknown keys
 * are ignored, and subclasses add their own keys on top.
 */
package pl.velvolin.data.deeplinking.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A payload with the link's autologin token ("alog").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeepLinkingAutologinData extends DeepLinkingData {
	@JsonProperty("alog")
	private String alog;

	public String getAlog() {
		return alog;
	}
}
