/*
 * Each suggestion is a loose map of JSON keys to values, not a typed object. The list starts
 * empty, so a reply without the "suggestions" key yields no suggestions.
 */
package pl.velvolin.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Search phrase suggestions for a typed query; each one holds its phrase under "q".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuerySuggestions {

    @JsonProperty("suggestions")
    public List<Map<String, Object>> suggestions = new ArrayList<>();
}
