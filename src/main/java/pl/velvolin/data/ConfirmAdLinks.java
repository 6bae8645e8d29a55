package pl.velvolin.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Links block of an ad confirmation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmAdLinks {
}
