/*
 * A title and a message, read from JSON with other keys ignored and passed between components as a
 * Parcelable. The parcel holds the title, then the message, and the Parcel constructor must read
 * them in that order, since swapping them would exchange the two texts.
 */
package pl.velvolin.data.apimessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Alert part of an API message: a notice the main screen shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Alert implements Parcelable {
    @JsonProperty("title")
    public String title;
    @JsonProperty("message")
    public String message;

    /**
     * Jackson builds the alert through this constructor and then fills the fields.
     */
    public Alert() {
    }

    protected Alert(Parcel in) {
        title = in.readString();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<Alert> CREATOR = new Parcelable.Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel source) {
            return new Alert(source);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };
}
