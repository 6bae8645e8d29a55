package pl.velvolin.data.adding;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Posting form of an ad.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Adding {
}
