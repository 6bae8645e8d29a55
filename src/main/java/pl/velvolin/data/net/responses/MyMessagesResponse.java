package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One page of the user's conversations; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyMessagesResponse extends BaseResponse {
}
