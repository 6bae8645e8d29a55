/*
 * Listing payload: category_id fills category as a string and params binds to ObservedSearch,
 * alongside the base fields; AdsListingRedirection receives it from the factory.
 */
package pl.velvolin.data.deeplinking.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import pl.velvolin.data.observed.ObservedSearch;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeepLinkingDataAdListing extends DeepLinkingData {

	@JsonProperty("category_id")
	private String category;

	@JsonProperty("params")
	private ObservedSearch params;

	public String getCategory() {
		return category;
	}

	public ObservedSearch getParams() {
		return params;
	}
}
