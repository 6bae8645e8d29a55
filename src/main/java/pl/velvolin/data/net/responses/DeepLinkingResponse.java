/*
 * Maps a deep-link JSON object to a type string and a data string. The data is read through
 * RawStringDeserialzier, and the type becomes a DeepLinkingType only when asked for.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import pl.velvolin.data.net.deserialziers.RawStringDeserialzier;
import pl.velvolin.enums.DeepLinkingType;

@JsonIgnoreProperties(ignoreUnknown = true)

public class DeepLinkingResponse {

    @JsonProperty(value = "type")
    private String type;

    @JsonProperty(value = "data")
    @JsonDeserialize(using = RawStringDeserialzier.class)
    private String data;

    /**
     * Converts the stored string on each call, with nothing cached.
     */
    public DeepLinkingType getType() {
        return DeepLinkingType.fromValue(type);
    }

    public String getData() {
        return data;
    }
}
