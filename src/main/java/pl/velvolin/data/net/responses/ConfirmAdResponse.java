/*
 * Extends the SMS confirmation response with the "links" and "params" objects and ignores any
 * other unknown JSON fields.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import pl.velvolin.data.ConfirmAdLinks;
import pl.velvolin.data.ConfirmAdParams;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmAdResponse extends ConfirmSMS {
    @JsonProperty("links")
    public ConfirmAdLinks links;

    @JsonProperty("params")
    public ConfirmAdParams params;

}
