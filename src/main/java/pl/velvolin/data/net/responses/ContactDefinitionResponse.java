/*
 * Maps the contact form answer: the base status fields plus the signed-in user's e-mail.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Contact form of an ad. email is the signed-in user's address, which the form then doesn't ask
 * for; null when nobody is signed in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactDefinitionResponse extends BaseResponse {
    @JsonProperty("email")
    public String email;
}
