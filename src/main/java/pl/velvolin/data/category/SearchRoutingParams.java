/*
 * Holds a category id and a string map of routing parameters decoded from JSON, where
 * SearchRoutingParamsDeserializer fills the map. deepCopy gives the caller a map of its own,
 * independent of the source.
 */
package pl.velvolin.data.category;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.HashMap;

public class SearchRoutingParams implements Serializable {

    @JsonProperty("category")
    public String categoryId;
    @JsonProperty("params")
    @JsonDeserialize(using = SearchRoutingParamsDeserializer.class)
    public Params params;

    public boolean hasValuesInRoutingParams() {
        // True only when a params object exists and its map has at least one entry.
        return params != null && params.routingParams != null && params.routingParams.size() > 0;
    }

    public SearchRoutingParams deepCopy() {
        SearchRoutingParams copy = new SearchRoutingParams();
        copy.categoryId = categoryId;
        if (params != null) {
            copy.params = new Params();
            if (params.routingParams != null) {
                copy.params = new Params();
                // Keys and values are immutable Strings, so copying the entries into the fresh map
                // fully separates the copy from the source.
                copy.params.routingParams.putAll(params.routingParams);
            }
        } else {
            copy.params = null;
        }
        return copy;
    }

    public static class Params implements Serializable {
        public HashMap<String, String> routingParams = new HashMap<>();
    }
}
