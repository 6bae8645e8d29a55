/*
 * Maps one parameter group. ParameterDefinition refers to it through its adding and search group
 * ids.
 */
package pl.velvolin.data.parameters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParametersGroupDefinition implements Serializable {
    /**
     * Primitive, so a missing key gives id 0.
     */
    @JsonProperty("id")
    public int id;
    @JsonProperty("name")
    public String name;
}
