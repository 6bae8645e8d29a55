package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One reason offered when deactivating an ad.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TerminationAdReason {
}
