/*
 * Maps the category tree answer: the base status fields plus a list of categories.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import pl.velvolin.data.category.Category;

/**
 * Category tree definitions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoriesResponse extends BaseResponse {

    /**
     * Null when the answer has no "categories" key, since the field has no default.
     */
    @JsonProperty("categories")
    public ArrayList<Category> categories;
}
