package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Abuse report form of an ad; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AbuseResponse extends BaseResponse {
}
