/*
 * Maps the photo upload answer: the stored key, the slot the photo took, and its URL.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer to uploading a photo of a new ad.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewAdvertPhotoUploadResponse extends BaseResponse {
    @JsonProperty("riak_key")
    public String riakKey;
    /**
     * Primitive, so a missing key leaves slot 0.
     */
    @JsonProperty("slot")
    public int slot;
    @JsonProperty("url")
    public String url;
}
