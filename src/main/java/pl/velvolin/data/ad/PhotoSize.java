/*
 * Describes a photo size, adding the "w" and "h" JSON dimensions to the fields it inherits from
 * Region, with unknown keys ignored. It is parcelled by writing the Region part first and then
 * both dimensions, and the ratio is derived from the two dimensions on demand.
 */
package pl.velvolin.data.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import pl.velvolin.data.location.Region;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoSize extends Region implements Parcelable {
    @JsonProperty("w")
    Integer width;

    @JsonProperty("h")
    Integer height;

    /**
     * Divides as floats, so 800 by 600 gives about 1.33 rather than 1; returns null if either side
     * is missing, and a height of 0 yields Infinity or NaN instead of an exception.
     */
    public Float getProprtions() {
        if (width != null && height != null) {
            return width.floatValue() / height.floatValue();
        }
        return null;
    }

    public PhotoSize() {
    }

    /**
     * super(in) must run first because writeToParcel writes the Region data before the dimensions;
     * readValue returns null for a dimension that was written as null.
     */
    protected PhotoSize(Parcel in) {
        super(in);
        this.width = (Integer) in.readValue(Integer.class.getClassLoader());
        this.height = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.width);
        dest.writeValue(this.height);
    }

    public static final Parcelable.Creator<PhotoSize> CREATOR = new Parcelable.Creator<PhotoSize>() {
        @Override
        public PhotoSize createFromParcel(Parcel source) {
            return new PhotoSize(source);
        }

        @Override
        public PhotoSize[] newArray(int size) {
            return new PhotoSize[size];
        }
    };
}
