/*
 * Maps a parameter definition together with the ids of its categories.
 */
package pl.velvolin.data.parameters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A parameter definition together with the categories it belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Parameter extends ParameterDefinition {
    /**
     * Starts as an empty list, so an answer without "categories" leaves it empty rather than null.
     */
    @JsonProperty("categories")
    public ArrayList<String> categories = new ArrayList<>();
}
