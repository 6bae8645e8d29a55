/*
 * Maps the list of the user's observed searches. Each entry is an ObservedSearch with its own
 * params deserializer.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import pl.velvolin.data.observed.ObservedSearch;

/**
 * The user's observed searches.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ObservedSearchesListResponse extends BaseResponse {

    /**
     * Null when the "searches" key is absent.
     */
    @JsonProperty("searches")
    public List<ObservedSearch> searches;
}
