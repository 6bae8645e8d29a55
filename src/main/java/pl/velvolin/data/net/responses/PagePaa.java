/*
 * A page of parameters with an id, a title, the full list and a most-used list. Each ParamObject
 * can hold a nested PagePaa, so pages can nest.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PagePaa extends BaseResponseOA {
    @JsonProperty("id")
    public String id;

    @JsonProperty("page_title")
    public String page_title;

    @JsonProperty("list")
    public List<ParamObject> listParams;

    @JsonProperty("most_used")
    public List<ParamObject> listMostUsed;
}
