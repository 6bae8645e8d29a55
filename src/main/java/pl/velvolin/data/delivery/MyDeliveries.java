package pl.velvolin.data.delivery;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user's deliveries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyDeliveries {
}
