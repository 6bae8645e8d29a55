/*
 * Holds the top location level. It adds no fields of its own, so its parcel is exactly what
 * BaseLocation writes, and City and District build on it.
 */
package pl.velvolin.data.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A region, the top location level. It adds nothing to BaseLocation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Region extends BaseLocation {

    public Region() {
    }

    protected Region(Parcel in) {
        // BaseLocation reads all the fields; subclasses call this before reading their own.
        super(in);
    }

    public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel source) {
            return new Region(source);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
