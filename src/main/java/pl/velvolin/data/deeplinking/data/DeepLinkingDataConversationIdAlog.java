/*
 * Extends the alog payload with "conversation_id". Like its parent, it is filled only by Jackson
 * and offers read access alone, with unknown keys ignored.
 */
package pl.velvolin.data.deeplinking.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeepLinkingDataConversationIdAlog extends DeepLinkingAutologinData {
	@JsonProperty("conversation_id")
	private String conversationId;

	public String getConversationId() {
		return conversationId;
	}
}
