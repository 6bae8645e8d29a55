package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user's observed searches; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ObservedSearchesListResponse extends BaseResponse {
}
