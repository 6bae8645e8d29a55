/*
 * Carries the distance suggestion shown when a list search returns nothing: a distance value, a
 * count and its label, parsed by Jackson and passed on as a Parcelable. The two ints and the
 * string are written and read in the same order (distance, counter, label). Swapping the two int
 * reads would silently exchange their values, because both have the same type.
 */
package pl.velvolin.data.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class represents data for distance to show when no result from list view.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoResultDistance implements Parcelable {

    @JsonProperty("dist")
    public int distValue;

    @JsonProperty("counter")
    public int counter;

    @JsonProperty("counter_label")
    public String counterLabel;

    /**
     * Jackson needs this constructor to build the object before it fills the annotated fields.
     */
    public NoResultDistance() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int i) {
        outParcel.writeInt(distValue);
        outParcel.writeInt(counter);
        outParcel.writeString(counterLabel);
    }

    public static final Parcelable.Creator<NoResultDistance> CREATOR = new Parcelable.Creator<NoResultDistance>() {
        public NoResultDistance createFromParcel(Parcel in) {
            return new NoResultDistance(in);
        }

        public NoResultDistance[] newArray(int size) {
            return new NoResultDistance[size];
        }
    };

    private NoResultDistance(Parcel in) {
        distValue = in.readInt();
        counter = in.readInt();
        counterLabel = in.readString();
    }
}
