package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer to uploading a photo of a new ad.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewAdvertPhotoUploadResponse extends BaseResponse {
}
