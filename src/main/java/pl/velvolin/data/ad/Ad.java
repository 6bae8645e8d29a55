package pl.velvolin.data.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One ad as the server lists it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ad implements Parcelable {

    @JsonProperty("id")
    public String id;
    @JsonProperty("category_id")
    public String categoryId;

    public Ad() {
    }

    protected Ad(Parcel in) {
        id = in.readString();
        categoryId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(categoryId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
