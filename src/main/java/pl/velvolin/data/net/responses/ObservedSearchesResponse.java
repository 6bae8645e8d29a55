package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer to a change of the observed searches: status and message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ObservedSearchesResponse extends BaseResponse {
}
