/*
 * Holds the search parameters sent back in the no-result block (query, category, city and a
 * general value), parsed by Jackson and passed on as a Parcelable. All four fields are Strings, so
 * the Parcel format depends only on their order. writeToParcel and the private constructor must
 * list them identically, or values land in the wrong field without any error.
 */
package pl.velvolin.data.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class represents params returned in no result object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoResultParams implements Parcelable {

    @JsonProperty("query")
    public String query;

    @JsonProperty("category")
    public String category;

    @JsonProperty("city")
    public String city;

    @JsonProperty("general")
    public String general;

    public NoResultParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int i) {
        outParcel.writeString(query);
        outParcel.writeString(category);
        outParcel.writeString(city);
        outParcel.writeString(general);
    }

    public static final Parcelable.Creator<NoResultParams> CREATOR = new Parcelable.Creator<NoResultParams>() {
        public NoResultParams createFromParcel(Parcel in) {
            return new NoResultParams(in);
        }

        public NoResultParams[] newArray(int size) {
            return new NoResultParams[size];
        }
    };

    /**
     * Read order mirrors writeToParcel: query, category, city, general.
     */
    private NoResultParams(Parcel in) {
        query = in.readString();
        category = in.readString();
        city = in.readString();
        general = in.readString();
    }

}
