package pl.velvolin.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Search phrase suggestions for a typed query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuerySuggestions {
}
