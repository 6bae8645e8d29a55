package pl.velvolin.data.listing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import pl.velvolin.data.AdLabels;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.ad.UserAdsLabels;

/**
 * This class is here to handle the parsing of the data of the list view
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdList {

    @JsonProperty("ads_on_page")
    public Integer adsOnPage;

    @JsonProperty("total_ads")
    public Integer total_ads;

    @JsonProperty("total_pages")
    public Integer totalPages;

    /**
     * Primitive, so a missing page key leaves 0, unlike the nullable Integer counters above.
     */
    @JsonProperty("page")
    public int page;

    @JsonProperty("view")
    public String viewType;

    @JsonProperty("ads")
    public List<Ad> ads;

    @JsonProperty("next_page_url")
    public String next_page_url;

    @JsonProperty("top_header_labels")
    public AdLabels labels;

    @JsonProperty("head_message")
    public String headMessage;

    @JsonProperty("user_header_labels")
    public List<String> useradslabels;

    public UserAdsLabels userAdsLabelsObj;

    /**
     * Returns parsed user ad labels, built lazily from the raw label list.
     */
    public UserAdsLabels getUserAdsLabelsObj() {
        // Built once and cached, so later changes to useradslabels are not picked up. With no raw
        // list this returns null unless the field was set directly.
        if(userAdsLabelsObj == null && useradslabels != null) {
            userAdsLabelsObj = new UserAdsLabels(useradslabels);
        }

        return userAdsLabelsObj;
    }

}
