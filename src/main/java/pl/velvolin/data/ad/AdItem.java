/*
 * Pairs an ad with a message as one entry that Jackson fills from the "ad" and "message" JSON
 * keys, skipping any unknown keys. The entry travels between Android components as a Parcelable,
 * with each part nested as its own Parcelable, so Ad and AdItemMessage must both implement
 * Parcelable.
 */
package pl.velvolin.data.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdItem implements Parcelable, Serializable {
    @JsonProperty("ad")
    public Ad ad;

    @JsonProperty("message")
    public AdItemMessage message;

    /**
     * Jackson needs this public no-argument constructor to create the object before it sets the
     * annotated fields.
     */
    public AdItem() {
    }

    /**
     * Uses each class's own loader so the nested objects can be rebuilt, and reads the ad first to
     * match writeToParcel; a part written as null comes back as null.
     */
    private AdItem(Parcel in) {
        this.ad = in.readParcelable(Ad.class.getClassLoader());
        this.message = in.readParcelable(AdItemMessage.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.ad, 0);
        dest.writeParcelable(this.message, 0);
    }

    public static final Parcelable.Creator<AdItem> CREATOR = new Parcelable.Creator<AdItem>() {
        @Override
        public AdItem createFromParcel(Parcel source) {
            return new AdItem(source);
        }

        @Override
        public AdItem[] newArray(int size) {
            return new AdItem[size];
        }
    };
}
