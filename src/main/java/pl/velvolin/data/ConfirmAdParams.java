package pl.velvolin.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Params block of an ad confirmation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmAdParams {
}
