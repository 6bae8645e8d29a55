package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Full startup definitions; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StartupResponse extends BaseResponse {
}
