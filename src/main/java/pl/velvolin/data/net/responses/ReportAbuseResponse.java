package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer to sending an abuse report; formErrors are keyed by the form's field names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportAbuseResponse extends BaseResponseWithErrors {
}
