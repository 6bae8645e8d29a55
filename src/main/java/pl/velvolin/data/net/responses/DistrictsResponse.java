package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Districts of a city; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistrictsResponse extends BaseResponse {
}
