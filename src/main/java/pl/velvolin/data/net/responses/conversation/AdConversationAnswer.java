/*
 * Holds one message of a conversation, filled by Jackson from JSON with unknown keys ignored, and
 * carried between Android components as a Parcel. writeToParcel and the private Parcel constructor
 * handle the same fields in the same order: seven strings, the unread flag as a single byte, then
 * the attachments list. Android rebuilds instances through CREATOR, which is the only caller of
 * that constructor.
 */
package pl.velvolin.data.net.responses.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdConversationAnswer implements Parcelable {

    @JsonProperty("id")
    public String id;
    @JsonProperty("date_label")
    public String dateLabel;
    @JsonProperty("date")
    public String date;
    @JsonProperty("type")
    public String type;
    @JsonProperty("message")
    public String message;
    @JsonProperty("read_at_label")
    public String whenReadLabel;
    @JsonProperty("read_at")
    public String whenRead;

    @JsonProperty("unread")
    public boolean unread;

    @JsonProperty("attachments")
    public List<AdConversationAttachment> attachments = new ArrayList<>();

    public AdConversationAnswer() {
    }


    private AdConversationAnswer(Parcel in) {
        id = in.readString();
        dateLabel = in.readString();
        date = in.readString();
        type = in.readString();
        message = in.readString();
        whenReadLabel = in.readString();
        whenRead = in.readString();
        // The flag travels as a byte written as 1 or 0; any nonzero byte reads back as true.
        unread = in.readByte() != 0;
        // Each attachment is rebuilt through the attachment type's own CREATOR.
        in.readTypedList(attachments, AdConversationAttachment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(dateLabel);
        dest.writeString(date);
        dest.writeString(type);
        dest.writeString(message);
        dest.writeString(whenReadLabel);
        dest.writeString(whenRead);
        dest.writeByte((byte) (unread ? 1 : 0));
        dest.writeTypedList(attachments);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<AdConversationAnswer> CREATOR = new Parcelable.Creator<AdConversationAnswer>() {
        @Override
        public AdConversationAnswer createFromParcel(Parcel in) {
            return new AdConversationAnswer(in);
        }

        @Override
        public AdConversationAnswer[] newArray(int size) {
            return new AdConversationAnswer[size];
        }
    };
}
