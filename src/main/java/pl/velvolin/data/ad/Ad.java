/*
 * An ad read from the server's JSON, with unknown keys ignored, and passed between screens as a
 * Parcelable. The Parcel constructor reads the fifteen fields in the same order writeToParcel
 * writes them. A field added to one side must go at the same place in the other, or every later
 * value is read from the wrong spot. Nested types go through their own creators: the photo sizes
 * as a typed list and the photo set as a nested parcelable.
 */
package pl.velvolin.data.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import pl.velvolin.data.PhotoSet;

/**
 * One ad as the server lists it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ad implements Parcelable {

    @JsonProperty("id")
    public String id;
    @JsonProperty("category_id")
    public String categoryId;
    @JsonProperty("title")
    public String title;
    /**
     * The price as the server formats it for display, currency included.
     */
    @JsonProperty("price_label")
    public String priceLabel;
    /**
     * The city, and the district when there is one, as the server names them for display.
     */
    @JsonProperty("city_label")
    public String cityLabel;
    /**
     * Primitive, so a missing key reads as not observed.
     */
    @JsonProperty("is_observed")
    public boolean isObserved;
    /**
     * Width and height of each photo, in photo order. Null when the server sends none.
     */
    @JsonProperty("photo_sizes")
    public List<PhotoSize> photoSizes;
    @JsonProperty("url")
    public String url;
    @JsonProperty("description")
    public String description;
    @JsonProperty("photos")
    public PhotoSet photos;
    @JsonProperty("user_id")
    public String userId;
    /**
     * The seller's name as the server shows it.
     */
    @JsonProperty("user_label")
    public String userLabel;
    /**
     * The listing of the seller's other ads.
     */
    @JsonProperty("user_ads_url")
    public String userAdsUrl;
    /**
     * The ad's point on the map, as the server sends it (text); null when it has none.
     */
    @JsonProperty("map_lat")
    public String mapLat;
    @JsonProperty("map_lon")
    public String mapLon;

    /**
     * Jackson needs this no-argument constructor to create the ad before it fills the fields.
     */
    public Ad() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected Ad(Parcel in) {
        id = in.readString();
        categoryId = in.readString();
        title = in.readString();
        priceLabel = in.readString();
        cityLabel = in.readString();
        // writeToParcel writes 1 or 0, and any non-zero byte reads as true.
        isObserved = in.readByte() != 0;
        // Null survives the round trip: writeTypedList(null) makes this return null.
        photoSizes = in.createTypedArrayList(PhotoSize.CREATOR);
        url = in.readString();
        description = in.readString();
        // The photo set was written with writeParcelable, so its class loader is needed here to
        // find its creator.
        photos = in.readParcelable(PhotoSet.class.getClassLoader());
        userId = in.readString();
        userLabel = in.readString();
        userAdsUrl = in.readString();
        mapLat = in.readString();
        mapLon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(categoryId);
        dest.writeString(title);
        dest.writeString(priceLabel);
        dest.writeString(cityLabel);
        dest.writeByte((byte) (isObserved ? 1 : 0));
        dest.writeTypedList(photoSizes);
        dest.writeString(url);
        dest.writeString(description);
        dest.writeParcelable(photos, flags);
        dest.writeString(userId);
        dest.writeString(userLabel);
        dest.writeString(userAdsUrl);
        dest.writeString(mapLat);
        dest.writeString(mapLon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the list itself, which may be null, so callers must check it before iterating.
     */
    public List<PhotoSize> getPhotoSizes() {
        return photoSizes;
    }

    /**
     * Parcel finds this by its exact name, CREATOR, when it rebuilds an Ad.
     */
    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };
}
