package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Location definitions; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationDefinitionsResponse extends BaseResponse {
}
