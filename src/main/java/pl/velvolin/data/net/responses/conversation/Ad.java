/*
 * Holds the ad a conversation refers to: id, title and URL. It is read from JSON and passed
 * between Android components as a Parcelable. The parcel carries the three strings in a fixed
 * order.
 */
package pl.velvolin.data.net.responses.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The ad a conversation is about.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ad implements Parcelable {

    @JsonProperty("id")
    public String id;

    @JsonProperty("title")
    public String title;

    @JsonProperty("url")
    public String url;

    public Ad() {
    }

    /**
     * Reads id, title and url in exactly the order writeToParcel writes them; any swap would put
     * values in the wrong fields.
     */
    protected Ad(Parcel in) {
        id = in.readString();
        title = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, since Parcel writes and reads them as null.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel source) {
            return new Ad(source);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };
}
