package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Contact phone of an ad; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdPhoneResponse extends BaseResponse {
}
