/*
 * Add-ad response extended with the ad id, category id, phone and the "myaccount_packages" list.
 * Unknown JSON fields are ignored, and the object is Serializable.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAccAdResponse extends AddAdResponse implements Serializable {
    @JsonProperty("ad_id")
    public String adId;

    @JsonProperty("category_id")
    public String category_id;

    @JsonProperty("phone")
    public String phone;

    @JsonProperty("myaccount_packages")
    public ArrayList<PaidPackage> packages;
}
