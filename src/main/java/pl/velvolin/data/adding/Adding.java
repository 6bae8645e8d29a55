/*
 * Splits the reply into its "data" and "form" parts, each read by its own type; other keys are
 * ignored.
 */
package pl.velvolin.data.adding;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Posting form of an ad.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Adding {
    @JsonProperty("data")
    public AddingData data;
    @JsonProperty("form")
    public FormData form;
}
