package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer to asking for the ad management e-mail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ManageViaEmailResponse extends BaseResponse {
}
