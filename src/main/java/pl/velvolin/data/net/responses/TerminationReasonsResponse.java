package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reasons offered when deactivating an ad; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TerminationReasonsResponse extends BaseResponse {
}
