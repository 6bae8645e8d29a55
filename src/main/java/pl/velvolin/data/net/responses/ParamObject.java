/*
 * One parameter entry with its id, title, next and previous values, a flow value, an image URL and
 * an optional nested PagePaa. PagePaa holds lists of these.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ParamObject {
    @JsonProperty("id")
    public String id;

    @JsonProperty("title")
    public String title;

    @JsonProperty("next")
    public String next;

    @JsonProperty("previous")
    public String previous;

    @JsonProperty("flow")
    public String flow;

    @JsonProperty("page")
    public PagePaa page;

    @JsonProperty("image_url")
    public String imageUrl;
}
