/*
 * Represents one selectable search option, such as a location or a typed query suggestion, filled
 * from autocomplete or location maps. The from* methods overwrite this instance's fields and
 * return it, so they chain onto new SearchParam(). Equality, ordering and hashing all rest on
 * value and displayValue together. toString renders displayValue with its HTML markup removed.
 */
package pl.velvolin.data;

import android.text.Html;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import pl.velvolin.AppResources;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.logic.QueryParamBuilder;

public class SearchParam  implements Serializable, Comparable {

    public String value;
    public String displayMiniValue = "";
    public String displayValue;
    public String childsUrl = "";
    public String label = "";
    public Integer icon;

    public Boolean isSelected = false;

    public HashMap<String, String> extraParams = new HashMap<>();

    public SearchParam() {}

    public SearchParam(String value, String displayValue) {
        this.value = value;
        this.displayValue = displayValue;
    }

    /**
     * Copies the displayed fields only; extraParams is not copied, so the copy starts with its own
     * empty map.
     */
    public SearchParam(SearchParam sp) {
        value = sp.value;
        displayMiniValue = sp.displayMiniValue;
        displayValue = sp.displayValue;
        childsUrl = sp.childsUrl;
        label = sp.label;
        icon = sp.icon;
        isSelected = sp.isSelected;
    }

    public SearchParam fromLocationAutocomplete(Map suggestion) {
        String id = assignValueOrEmptyString(suggestion, "id");
        String regionId = assignValueOrEmptyString(suggestion, "region_id");
        String districtId = assignValueOrEmptyString(suggestion, "district_id");

        // An id of "" or "0" is left out, so a region-only suggestion yields just the region and
        // district parameters appended by QueryParamBuilder.
        this.value = (id.equals("") || id.equals("0") ? "" : id) + QueryParamBuilder.buildParam("region_id", regionId)
                + QueryParamBuilder.buildParam("district_id", districtId);
        this.displayValue = assignValueOrEmptyString(suggestion, "text");
        this.displayMiniValue = assignValueOrEmptyString(suggestion, "text_small");

        return this;
    }

    public SearchParam fromInputAutocomplete(Map suggestion, String query) {
        this.value = assignValueOrEmptyString(suggestion, "q");
        // Bolds every literal, case-sensitive occurrence of query in the suggestion text; toString
        // later strips the tags for plain display.
        this.displayValue = suggestion.containsKey("q") ? suggestion.get("q").toString().replace(query, "<b>" + query + "</b>") : "";
        this.displayMiniValue = "";
        this.icon = AppResources.drawable.ic_action_search;

        return this;
    }

    @SuppressWarnings("unchecked")
    public SearchParam fromLocation(Map location) {
        String city_id = assignValueOrEmptyString(location, "city_id");
        String region_id = assignValueOrEmptyString(location, "region_id");
        String district_id = assignValueOrEmptyString(location, "district_id");

        this.value = (city_id.equals("") || city_id.equals("0") ? "" : city_id)
                + QueryParamBuilder.buildParam("region_id", region_id)
                + QueryParamBuilder.buildParam("district_id", district_id);
        this.displayValue = assignValueOrEmptyString(location, "name");
        this.displayMiniValue = assignValueOrEmptyString(location, "detail");

        // A location flagged with has_districts gets a city-level child list. A region with no
        // city_id and a region_id other than "0" gets a region-level list. Anything else has no
        // children. Both URLs are built on the configured base URL.
        if (location.containsKey("has_districts")) {
            this.childsUrl = TablicaApplication.getInstance().getAppConfig().getBaseUrl() +
                    "ajax/selector/locationcity/?json=1&region_id=" + region_id +
                    "&city_id=" + city_id;
        } else if (!location.containsKey("city_id") && location.containsKey("region_id") &&
                !location.get("region_id").toString().equals("0")) {
            this.childsUrl = TablicaApplication.getInstance().getAppConfig().getBaseUrl() +
                    "ajax/selector/locationregion/?json=1&region_id=" +
                    location.get("region_id").toString();
        } else {
            this.childsUrl = "";
        }

        return this;
    }

    private String assignValueOrEmptyString(Map map, String key) {
        // A missing key and a key mapped to null both give "".
        return map.containsKey(key) ? (map.get(key) == null ? "" : map.get(key).toString()) : "";
    }

    @Override
    public int compareTo(Object sp) {
        // Orders by value, then by displayValue. Both fields must be non-null, and the argument
        // must be a SearchParam or the cast throws.
        int compared = this.value.compareTo(((SearchParam)sp).value);
        return compared == 0 ? this.displayValue.compareTo(((SearchParam)sp).displayValue) : compared;
    }

    @Override
    public boolean equals(Object sp) {
        return sp instanceof SearchParam
                && this.value.equals(((SearchParam)sp).value)
                && this.displayValue.equals(((SearchParam)sp).displayValue);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal params get equal hashes.
        return 31 * value.hashCode() + displayValue.hashCode();
    }

    @Override
    public String toString() {
        return Html.fromHtml(displayValue).toString();
    }
}
