/*
 * Maps the answer after changing observed ads. It has the full list of observed ad ids and an
 * optional counts block. Unknown keys are ignored at both levels.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer to a change of the observed ads, and their counters: the ids of all ads the user now
 * observes and the counts block.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ObservedAdsResponse extends BaseResponse {

    /**
     * Holds every ad the user now observes, not only the one changed; null when the key is
     * missing.
     */
    @JsonProperty("observed_ads_ids")
    public List<String> observedAdsIds;

    /**
     * Null when the answer carries no counts block.
     */
    @JsonProperty("counts_data")
    public CountsData countsData;

    /**
     * A nested block read from "counts_data"; only the searches count is mapped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CountsData {
        /**
         * Primitive, so a missing key leaves 0.
         */
        @JsonProperty("searches_count")
        public int searchesCount;
    }
}
