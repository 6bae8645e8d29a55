/*
 * Maps a range choice set. It applies to every parameter named in keys within every category
 * listed. All fields start empty, so missing keys leave empty collections.
 */
package pl.velvolin.data.parameters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The from/to choices of the range parameters named in keys, for the listed categories.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Range implements Serializable {
    @JsonProperty("keys")
    public ArrayList<String> keys = new ArrayList<>();
    @JsonProperty("categories")
    public ArrayList<String> categories = new ArrayList<>();
    /**
     * Maps each string key to its ordered list of choices; stays an empty map when the key is
     * missing.
     */
    @JsonProperty("range")
    public HashMap<String, ArrayList<String>> range = new HashMap<>();
}
