/*
 * Maps one saved search: its id, its label, the alarm flag, and params.
 * ObservedSearchParamsDeserializer turns params into ObservedSearchParameters.
 */
package pl.velvolin.data.observed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * A search: its params are {"search":{key:value}} with the other keys beside it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ObservedSearch {
    @JsonProperty("id")
    public String id;
    @JsonProperty("label")
    public String label;
    /**
     * Primitive, so a missing key leaves false.
     */
    @JsonProperty("alarm")
    public boolean alarm;
    /**
     * The nested params object is turned into ObservedSearchParameters by the custom deserializer,
     * not by field mapping.
     */
    @JsonProperty("params")
    @JsonDeserialize(using = ObservedSearchParamsDeserializer.class)
    private ObservedSearchParameters params;

    public ObservedSearchParameters getParams() {
        return params;
    }
}
