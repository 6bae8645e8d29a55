/*
 * One delivery row read from JSON, with every field a string and unknown keys ignored, and passed
 * between components as a Parcelable. writeToParcel and the private Parcel constructor handle the
 * seven strings in the same order. Because all of them are strings, a mismatched order would not
 * fail; it would quietly put values in the wrong fields.
 */
package pl.velvolin.data.delivery;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One delivery of an item bought through an ad.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Delivery implements Parcelable {
    @JsonProperty("id") public String id;
    @JsonProperty("ad_id") public String adId;
    @JsonProperty("ad_title") public String adTitle;
    @JsonProperty("status") public String status;
    @JsonProperty("status_label") public String statusLabel;
    @JsonProperty("price_label") public String priceLabel;
    /**
     * Kept as the server's text; nothing here parses it as a date.
     */
    @JsonProperty("created") public String created;

    public Delivery() {
    }

    /**
     * Private, so outside code can rebuild a delivery from a parcel only through CREATOR.
     */
    private Delivery(Parcel in) {
        id = in.readString();
        adId = in.readString();
        adTitle = in.readString();
        status = in.readString();
        statusLabel = in.readString();
        priceLabel = in.readString();
        created = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(adId);
        dest.writeString(adTitle);
        dest.writeString(status);
        dest.writeString(statusLabel);
        dest.writeString(priceLabel);
        dest.writeString(created);
    }

    public static final Parcelable.Creator<Delivery> CREATOR = new Parcelable.Creator<Delivery>() {
        @Override
        public Delivery createFromParcel(Parcel source) {
            return new Delivery(source);
        }

        @Override
        public Delivery[] newArray(int size) {
            return new Delivery[size];
        }
    };
}
