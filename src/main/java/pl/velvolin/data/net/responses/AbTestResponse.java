package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of the A/B tests call; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AbTestResponse extends BaseResponse {
}
