package pl.velvolin.data.payments;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Promotion prices for a category and price.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionPrices extends PromotionGroup {
}
