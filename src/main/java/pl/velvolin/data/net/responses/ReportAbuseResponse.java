package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer to sending an abuse report.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportAbuseResponse extends BaseResponse {
}
