package pl.velvolin.data.net.responses.myaccount;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import pl.velvolin.data.net.responses.BaseResponse;

/**
 * Details of one of the user's ads; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAdDetailsResponse extends BaseResponse {
}
