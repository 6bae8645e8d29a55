/*
 * Jackson-bound list of promotion options under the "options" key; unknown keys are ignored and an
 * absent key leaves the list empty.
 */
package pl.velvolin.data.payments;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The promotions offered together, one of which is chosen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionGroup implements Serializable {
    @JsonProperty("options")
    public ArrayList<PromotionOption> options = new ArrayList<>();
}
