/*
 * Adds the "title" key to the DeepLinkingDataAdIdAlog payload; Jackson fills the field through its
 * annotation, and getTitle only reads it.
 */
package pl.velvolin.data.deeplinking.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeepLinkingAdIdTitle extends DeepLinkingDataAdIdAlog {
	@JsonProperty("title")
	private String title;

	public String getTitle() {
		return title;
	}
}
