/*
 * Jackson-bound status of a saved search, holding its id, status text and observed flag; unknown
 * JSON fields are ignored, and a missing observed reads as false.
 */
package pl.velvolin.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchStatus {
    @JsonProperty("id")
    public String id;
    @JsonProperty("status")
    public String status;
    @JsonProperty("observed")
    public boolean observed;

    public boolean isObserved() {
        return observed;
    }
}
