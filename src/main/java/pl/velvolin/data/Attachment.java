/*
 * The server's reply for one attachment upload or removal, read on top of the
 * BaseResponseWithErrors fields; unknown keys are ignored.
 */
package pl.velvolin.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import pl.velvolin.data.net.responses.BaseResponseWithErrors;

/**
 * Result of uploading or removing a message attachment. The files of one message share a
 * riakKey and each has its slot.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attachment extends BaseResponseWithErrors {
    @JsonProperty("riak_key")
    public String riakKey;

    /**
     * A primitive, so a reply without "slot" reads as 0.
     */
    @JsonProperty("slot")
    public int slot;

    @JsonProperty("url")
    public String url;
}
