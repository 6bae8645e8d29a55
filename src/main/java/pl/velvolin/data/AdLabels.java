package pl.velvolin.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Header labels shown above an ads list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdLabels {
}
