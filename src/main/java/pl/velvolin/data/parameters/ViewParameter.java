package pl.velvolin.data.parameters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A parameter shown only on the ad's page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewParameter extends Parameter {
}
