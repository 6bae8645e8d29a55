/*
 * Maps the answer listing abuse reasons. Each reason pairs an id with the label the user sees.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Abuse report form of an ad: the reasons a user may give.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AbuseResponse extends BaseResponse {
    @JsonProperty("reasons")
    public List<Reason> reasons;

    /**
     * Unknown keys inside a reason are skipped, so extra server fields don't break parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Reason {
        @JsonProperty("id")
        public String id;
        @JsonProperty("label")
        public String label;
    }
}
