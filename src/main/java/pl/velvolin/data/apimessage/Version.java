/*
 * Holds one field, the version name. It is read from JSON with other keys ignored and carried
 * between components as a Parcelable whose only content is that name string.
 */
package pl.velvolin.data.apimessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Version part of an API message: the newest version of the message's package.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Version implements Parcelable {
    @JsonProperty("name")
    public String name;

    /**
     * Jackson uses this constructor before it sets name. The parcel constructor is separate and
     * reads the single string that writeToParcel writes.
     */
    public Version() {
    }

    protected Version(Parcel in) {
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel source) {
            return new Version(source);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };
}
