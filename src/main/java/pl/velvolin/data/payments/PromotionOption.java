/*
 * Jackson-bound promotion option whose price lives in the nested Price type; both classes skip
 * unknown JSON keys and are Serializable.
 */
package pl.velvolin.data.payments;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One promotion to choose when posting: its key (sent as payment_code), label and price.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionOption implements Serializable {
    @JsonProperty("key")
    public String key;
    @JsonProperty("label")
    public String label;
    /**
     * The price is read from the JSON key "index", not from a key named after the price.
     */
    @JsonProperty("index")
    public Price index;
    /** The promotion sends SMS notifications, so it needs a phone number. */
    @JsonProperty("sms_notifications")
    public boolean smsNotifications;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Price implements Serializable {
        @JsonProperty("value")
        public String value;
        @JsonProperty("currency")
        public String currency;

        /**
         * Returns the currency, or an empty string when the JSON had none, so callers can append
         * it to a value without printing null.
         */
        public String getCurrencyLabel() {
            return currency != null ? currency : "";
        }
    }
}
