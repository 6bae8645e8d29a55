/*
 * Maps one deactivation reason. The id is sent back to the server, and the label is shown to the
 * user.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One reason offered when deactivating an ad.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TerminationAdReason {
    @JsonProperty("id")
    public String id;

    @JsonProperty("label")
    public String label;
}
