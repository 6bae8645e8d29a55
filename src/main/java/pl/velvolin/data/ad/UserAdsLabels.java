/*
 * Holds a user name and an ads label taken from a list of strings, plus a photo list that the
 * constructor leaves unset.
 */
package pl.velvolin.data.ad;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.velvolin.data.PhotoSet;

public class UserAdsLabels implements Serializable {

    @JsonProperty("query_label")
    public String user_name;

    public String ads_label;

    public ArrayList<PhotoSet> photos;

    /**
     * Takes entry 0 as the name and entry 1 as the label; a list with fewer than two entries
     * throws IndexOutOfBoundsException.
     */
    public UserAdsLabels(List<String> data) {
        user_name = data.get(0);
        ads_label = data.get(1);
    }

}
