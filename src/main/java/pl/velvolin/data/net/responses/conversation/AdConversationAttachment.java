/*
 * Holds one message attachment: its name and URL. It is read from JSON and passed between
 * components as a Parcelable. Both strings travel in the parcel as name, then url.
 */
package pl.velvolin.data.net.responses.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One attachment of a conversation message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdConversationAttachment implements Parcelable {

    @JsonProperty("name")
    public String name;
    @JsonProperty("url")
    public String url;

    public AdConversationAttachment() {
    }

    /**
     * Reads name before url, matching writeToParcel; a new field must be added in the same
     * position in both methods.
     */
    protected AdConversationAttachment(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name first, because the reading constructor reads name first.
        dest.writeString(name);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<AdConversationAttachment> CREATOR = new Parcelable.Creator<AdConversationAttachment>() {
        @Override
        public AdConversationAttachment createFromParcel(Parcel source) {
            return new AdConversationAttachment(source);
        }

        @Override
        public AdConversationAttachment[] newArray(int size) {
            return new AdConversationAttachment[size];
        }
    };
}
