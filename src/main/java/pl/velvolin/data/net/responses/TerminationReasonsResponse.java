/*
 * Maps the answer listing deactivation reasons. Each one is a TerminationAdReason.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reasons offered when deactivating an ad.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TerminationReasonsResponse extends BaseResponse {
    /**
     * Null when the "reasons" key is absent.
     */
    @JsonProperty("reasons")
    public List<TerminationAdReason> reasons;
}
