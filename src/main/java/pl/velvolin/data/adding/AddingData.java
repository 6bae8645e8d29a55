/*
 * Maps each public field to the JSON key in its annotation, and Jackson ignores any key it does
 * not know. The "params" object is built by DataParamsDeserializer rather than bound field by
 * field. The three location fields stay protected and are reached only through the methods below,
 * which turn the accuracy flag into a boolean, decode the map location string with
 * MapLocationDecoder and return the radius.
 */
package pl.velvolin.data.adding;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import pl.velvolin.data.MapPosition;
import pl.velvolin.data.PhotoSet;
import pl.velvolin.helpers.location.MapLocationDecoder;

/**
 * Responsible for form data deserialization.
 */

@JsonIgnoreProperties(ignoreUnknown=true)
public class AddingData {

    @JsonProperty("sms_phone")
    public String smsphone;

    @JsonProperty("sms_number")
    public String promotionSmsNumber;

    @JsonProperty("skype")
    public String skype;

    @JsonProperty("description")
    public String description;

    @JsonProperty("title")
    public String title;

    @JsonProperty("private_business")
    public String privateBusiness;

    /**
     * DataParamsDeserializer alone decides how the JSON under "params" becomes a DataParams.
     */
    @JsonProperty("params")
    @JsonDeserialize(using = DataParamsDeserializer.class)
    public DataParams params;

    @JsonProperty("phone")
    public String phone;

    @JsonProperty("person")
    public String personName;

    @JsonProperty("offer_seek")
    public String offerSeek;

    @JsonProperty("riak_key")
    public String riakKey;

    @JsonProperty("gg")
    public String gg;

    @JsonProperty("city_id")
    public String cityId;

    @JsonProperty("contactform")
    public String mContactForm;

    @JsonProperty("id")
    public String id;

    @JsonProperty("email")
    public String emailAddress;

    @JsonProperty("slots")
    public PhotoSet photos;

    @JsonProperty("category_id")
    public String categoryId;

    @JsonProperty("payment_code")
    public String paymentCode;

    @JsonProperty("city_label")
    public String cityLabel;

    @JsonProperty("region_id")
    public String regionId;

    @JsonProperty("district_id")
    public String districtId;

    @JsonProperty("slots_order")
    public List<Integer> slotsOrder;

    /**
     * Kept as a raw string; isAccurateLocation interprets it.
     */
    @JsonProperty("accurate_location")
    protected String mAccurateLocation;

    @JsonProperty("map_location")
    protected String mMapLocation;

    @JsonProperty("map_radius")
    protected Long mMapRadius;

    /**
     * True only for the exact string "1"; null, "0", "true" or any other value counts as not
     * accurate.
     */
    public boolean isAccurateLocation(){
        return "1".equals(mAccurateLocation);
    }

    /**
     * Decodes the stored string again on every call rather than keeping the result.
     */
    public MapPosition getDecodedMapPosition() {
        return MapLocationDecoder.decode(mMapLocation);
    }

    /**
     * Null when the JSON carried no "map_radius" key, so callers must not unbox it blindly.
     */
    public Long getMapRadius() {
        return mMapRadius;
    }
}
