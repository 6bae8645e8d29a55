/*
 * One page of the user's ads: the overall totals, this page's number and ad count, the next page
 * URL and the ads. The int fields stay 0 when their JSON key is absent.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import pl.velvolin.data.account.MyAccountAd;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAdsListResponse {
    @JsonProperty("total_ads")
    public int totalAds;

    @JsonProperty("total_pages")
    public int totalPages;

    @JsonProperty("page")
    public int page;

    @JsonProperty("ads_on_page")
    public int adsOnPage;

    @JsonProperty("next_page_url")
    public String next_page_url;

    @JsonProperty("ads")
    public List<MyAccountAd> ads;
}
