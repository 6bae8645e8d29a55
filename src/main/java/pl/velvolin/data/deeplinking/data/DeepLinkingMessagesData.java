/*
 * Adds "type" to the alog payload. The value is kept as the raw string, so nothing here checks
 * that it is one of the three box names.
 */
package pl.velvolin.data.deeplinking.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Which message box to open: "received", "sent" or "archive".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeepLinkingMessagesData extends DeepLinkingAutologinData {
	@JsonProperty("type")
	private String type;

	public String getType() {
		return type;
	}
}
