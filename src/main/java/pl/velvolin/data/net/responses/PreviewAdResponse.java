package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Preview of an ad being posted; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PreviewAdResponse extends BaseResponse {
}
