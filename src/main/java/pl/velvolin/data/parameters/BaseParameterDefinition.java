/*
 * Holds the fields common to every parameter definition read from JSON. Subclasses add their own
 * fields, and Serializable lets whole definition trees be stored or passed as one object.
 */
package pl.velvolin.data.parameters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseParameterDefinition implements Serializable {
    @JsonProperty("id")
    public String id;
    @JsonProperty("key")
    public String key;
    @JsonProperty("type")
    public String type;
    @JsonProperty("url_key")
    public String urlKey;
    @JsonProperty("post_key")
    public String postKey;
    @JsonProperty("label")
    public String label;
    @JsonProperty("parent_id")
    public String parentId;
    /**
     * Null when the key is absent, as the field has no default.
     */
    @JsonProperty("parent_code")
    public ArrayList<String> parentCode;
    /**
     * Primitive, so a missing key means false.
     */
    @JsonProperty("is_on_homepage")
    public boolean isOnHomepage;
}
