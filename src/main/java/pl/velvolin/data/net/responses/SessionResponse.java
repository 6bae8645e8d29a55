/*
 * Base response plus the session id read from "sessionId".
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SessionResponse extends BaseResponse {
    @JsonProperty("sessionId")
    public String sessionId;
}
