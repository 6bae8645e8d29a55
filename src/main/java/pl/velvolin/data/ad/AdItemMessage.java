/*
 * Holds the text and link of a message, bound by Jackson to the "text" and "link" JSON keys and
 * parcelled as two strings.
 */
package pl.velvolin.data.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AdItemMessage implements Parcelable {
    @JsonProperty("text")
    public String text;

    @JsonProperty("link")
    public String link;

    /**
     * Jackson uses this empty constructor and then sets the fields.
     */
    public AdItemMessage() {
    }

    /**
     * Reads text and then link, the order writeToParcel writes them; a null string survives the
     * round trip as null.
     */
    private AdItemMessage(Parcel in) {
        this.text = in.readString();
        this.link = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.link);
    }

    public static final Parcelable.Creator<AdItemMessage> CREATOR = new Parcelable.Creator<AdItemMessage>() {
        @Override
        public AdItemMessage createFromParcel(Parcel source) {
            return new AdItemMessage(source);
        }

        @Override
        public AdItemMessage[] newArray(int size) {
            return new AdItemMessage[size];
        }
    };
}
