/*
 * Adds display, validation, ordering and grouping fields to BaseParameterDefinition.
 */
package pl.velvolin.data.parameters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParameterDefinition extends BaseParameterDefinition {
    @JsonProperty("name")
    public String name;
    @JsonProperty("suffix")
    public String suffix;
    @JsonProperty("validators")
    public HashMap<String, String> validators;
    /**
     * Boxed, so a missing key stays null rather than 0.
     */
    @JsonProperty("order")
    public Float order;
    @JsonProperty("numeric")
    public boolean isNumeric;
    @JsonProperty("offer_seek")
    public String offerSeek;
    /**
     * Boxed, so a missing key leaves null, unlike the primitive flags, which default to false.
     */
    @JsonProperty("adding_group_id")
    public Integer addingGroupId;
    @JsonProperty("search_group_id")
    public Integer searchGroupId;
    @JsonProperty("multiselect")
    public boolean isMultiselect;
}
