package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Cities of a region; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CitiesResponse extends BaseResponse {
}
