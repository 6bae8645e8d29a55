package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer to registering or to asking for a password reminder.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemindPasswordResponse extends RegisterResponse {
}
