package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Regions; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegionsResponse extends BaseResponse {
}
