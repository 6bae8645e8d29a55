/*
 * The reply's "deliveries" list, with unknown keys ignored; it stays null when the key is missing.
 */
package pl.velvolin.data.delivery;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The user's deliveries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyDeliveries {
    @JsonProperty("deliveries")
    public List<Delivery> deliveries;
}
