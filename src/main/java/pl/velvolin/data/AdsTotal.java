/*
 * Listing totals bound from JSON by Jackson: a numeric count, a display total, a no-result block
 * and an observed flag.
 */
package pl.velvolin.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import pl.velvolin.data.listing.NoResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdsTotal {

    @JsonProperty("total_count")
    public int totalCount;

    /**
     * Stays empty rather than null when the JSON lacks this key.
     */
    @JsonProperty("total")
    public String totalString = "";

    @JsonProperty("no_result")
    public NoResult noResult;

    @JsonProperty("is_observed")
    public boolean isObserved;

}
