/*
 * Models one node of a category tree decoded from JSON, with nested children, display data and
 * flags that decide whether the node counts as an adding category. initializeCategories walks the
 * tree top-down to fill each descendant's fullPathStr. It should be called on the root after
 * decoding and before any path is read. fullPathStr and counter are not mapped from JSON.
 */
package pl.velvolin.data.category;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.collections4.CollectionUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Category implements Serializable {

    @JsonProperty("id")
    public String id;
    @JsonProperty("name")
    public String name = "NULL";
    @JsonProperty("adding_name")
    public String addingName;
    @JsonProperty("url")
    public String url;
    @JsonProperty("code")
    public String code;
    @JsonProperty("img")
    public String icon;
    @JsonProperty("ads_label")
    public String label;
    @JsonProperty("view")
    public String viewType;
    @JsonProperty("max_photos")
    public Integer maxPhotos = 8;
    @JsonProperty("children")
    public ArrayList<Category> childs = new ArrayList<>();
    @JsonProperty("not_homepage_category")
    public Boolean not_homepage_category = false;
    @JsonProperty("search_category")
    protected Boolean search_category;
    @JsonProperty("adding_category")
    protected Boolean adding_category;
    @JsonProperty("related_category")
    public Boolean related_category = false;
    @JsonProperty("search_routing_params")
    public SearchRoutingParams searchRoutingParams;
    public String fullPathStr = "";
    public String counter = "";

    public Category() {
    }

    public Category(String name, String url, String icon, String label, ArrayList<Category> childs) {
        this.name = name;
        this.url = url;
        this.icon = icon;
        this.label = label;
        this.childs = childs;
    }

    /**
     * A related category is never an adding one. Otherwise an explicit adding_category flag
     * decides. With no such flag, the node counts as adding only when search_category is also
     * absent, so adding null with search true gives false.
     */
    public boolean isAddingCategory() {
        return !this.related_category &&
                (this.adding_category != null ? this.adding_category :
                        this.search_category == null);
    }

    public void initializeCategories() {
        for (Category cat : childs) {
            // A path holds the ancestors' names but not the node's own name. Example: root "A"
            // gives child "B" the path "A", and B gives its child "A \ B".
            cat.fullPathStr = fullPathStr + (fullPathStr.equals("") ? "" : " \\ ") + name;
            cat.initializeCategories();
        }
    }

    public boolean hasChildren() {
        return CollectionUtils.isNotEmpty(childs);
    }
}
