package pl.velvolin.data.payments;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Promotion definitions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Promotions {
}
