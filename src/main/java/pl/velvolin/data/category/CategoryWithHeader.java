/*
 * Copies an existing Category field by field into a subclass that also carries a header string,
 * which starts empty.
 */
package pl.velvolin.data.category;

import java.io.Serializable;

public class CategoryWithHeader extends Category implements Serializable {

    public String header = "";

    public CategoryWithHeader(Category cat) {
        this.id = cat.id;
        this.url = cat.url;
        this.name = cat.name;
        this.code = cat.code;
        this.addingName = cat.addingName;
        this.icon = cat.icon;
        this.label = cat.label;
        this.viewType = cat.viewType;
        this.maxPhotos = cat.maxPhotos;
        // The child list is shared with the source, not copied, so a change to the children
        // through either object shows in both. Any field added to Category must also be copied
        // here, or it keeps its default.
        this.childs = cat.childs;
        this.not_homepage_category = cat.not_homepage_category;
        this.search_category = cat.search_category;
        this.adding_category = cat.adding_category;
        this.related_category = cat.related_category;
        this.searchRoutingParams = cat.searchRoutingParams;
        this.fullPathStr = cat.fullPathStr;
        this.counter = cat.counter;
    }

}
