/*
 * Maps one currency: its code and display symbol, read from JSON. It is Serializable, so
 * Parameters can hold it.
 */
package pl.velvolin.data.parameters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Currency implements Serializable {
    @JsonProperty("code")
    public String code;
    @JsonProperty("symbol")
    public String symbol;
}
