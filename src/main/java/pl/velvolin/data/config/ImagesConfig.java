package pl.velvolin.data.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Where ad photos are loaded from: the address template and the size names it is filled with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImagesConfig implements Serializable {

    /**
     * Address of one photo, with {id} and {size} to be replaced.
     */
    @JsonProperty("url_template")
    public String urlTemplate;

    /**
     * Size key (tiny, small, normal, large) to the size name used in the address.
     */
    @JsonProperty("sizes")
    public HashMap<String, String> sizes;
}
