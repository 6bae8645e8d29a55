/*
 * A payment option decoded from JSON, with a name, two string maps, and two constant provider
 * names; JSON keys that are not declared are skipped.
 */
package pl.velvolin.data.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentOption implements Serializable {
    public static final String CREDIT_CARD_PROVIDER = "creditcard";
    public static final String PAYMENT_PROVIDER_TPAY = "tpay";

    @JsonProperty("name")
    public String name;

    @JsonIgnoreProperties("carriers")
    public HashMap<String, String> carriers;

    @JsonIgnoreProperties("carrierPrefixes")
    public HashMap<String, String> carrierPrefixes;
}
