/*
 * Maps the parameter definitions answer into lists of ranges, values, parameters, view parameters,
 * view values, currencies and group definitions. Every list starts empty, so a missing key leaves
 * an empty list rather than null. Lists and elements are all Serializable, so the whole set can be
 * stored as one object.
 */
package pl.velvolin.data.parameters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Parameter definitions of the active country, as the server sends them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Parameters implements Serializable {
    @JsonProperty("ranges")
    public ArrayList<Range> ranges = new ArrayList<>();
    @JsonProperty("values")
    public ArrayList<Value> values = new ArrayList<>();
    @JsonProperty("parameters")
    public ArrayList<Parameter> parameters = new ArrayList<>();
    @JsonProperty("view_parameters")
    public ArrayList<ViewParameter> viewParameters = new ArrayList<>();
    /**
     * Uses the same Value type as values, so the same values deserializer handles both.
     */
    @JsonProperty("view_values")
    public ArrayList<Value> viewValues = new ArrayList<>();
    @JsonProperty("currencies")
    public ArrayList<Currency> currencies = new ArrayList<>();
    @JsonProperty("group_definitions")
    public ArrayList<ParametersGroupDefinition> groupDefinitions = new ArrayList<>();
}
