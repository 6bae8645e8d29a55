package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer to activating one of the user's ads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdActivateResponse extends BaseResponse {
}
