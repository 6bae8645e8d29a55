/*
 * Maps a choice set shared by the parameters in keys for the categories listed. Its values are
 * parsed by ValuesDeserializer.
 */
package pl.velvolin.data.parameters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;

import pl.velvolin.data.deserializers.ValuesDeserializer;

/**
 * The choices of the parameters named in keys, for the listed categories.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Value implements Serializable {
    @JsonProperty("keys")
    public ArrayList<String> keys = new ArrayList<>();
    @JsonProperty("categories")
    public ArrayList<String> categories = new ArrayList<>();
    /**
     * Starts as an empty ValueValues; it is replaced only when the answer contains "values", which
     * ValuesDeserializer then parses.
     */
    @JsonProperty("values")
    @JsonDeserialize(using = ValuesDeserializer.class)
    public ValueValues values = new ValueValues();
}
