package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer to deactivating one of the user's ads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeactivateAdResponse extends BaseResponse {
}
