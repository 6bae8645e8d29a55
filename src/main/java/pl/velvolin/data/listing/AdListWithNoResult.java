/*
 * Extends the list view response with the no_result block that Jackson fills when a search finds
 * nothing.
 */
package pl.velvolin.data.listing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdListWithNoResult extends AdList {
    @JsonProperty("no_result")
    public NoResult noResultData;
}
