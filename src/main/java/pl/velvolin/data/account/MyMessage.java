/*
 * Models one message thread from the account's inbox as returned by the JSON API, with the ad it
 * concerns, its counts and its flags; unknown fields are ignored. It also round-trips through an
 * Android Parcel, using the writeToParcel order that the private constructor replays.
 */
package pl.velvolin.data.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyMessage implements Parcelable {
    @JsonProperty("id") public String id;
    @JsonProperty("last_post_date_label") public String lastPostDateLabel;
    @JsonProperty("last_post_date") public String lastPostDate;
    @JsonProperty("user") public String user;
    /**
     * The JSON key must match the server's field name exactly; the Java field name is independent
     * of it.
     */
    @JsonProperty("recievers") public String recivers;

	@JsonProperty("ad_title") public String adTitle;
    /**
     * A missing topics_count or unreaded_count leaves 0.
     */
    @JsonProperty("topics_count") public int topicsCount;
    @JsonProperty("unreaded_count") public int unreadedCount;
    @JsonProperty("ad_id") public String adId;
    @JsonProperty("text") public String text;
    @JsonProperty("has_attachments") public boolean hasAttachments;
    @JsonProperty("star") public boolean hasStar;
    @JsonProperty("order_for_ad") public String orderForAd;

    public MyMessage() {}

    /**
     * The read order must mirror writeToParcel. adTitle and adId come after the two counts here, as
     * they are written, not where they are declared.
     */
    private MyMessage(Parcel source) {
        id = source.readString();
        lastPostDateLabel = source.readString();
        lastPostDate = source.readString();
        user = source.readString();
        recivers = source.readString();
        topicsCount = source.readInt();
        unreadedCount = source.readInt();
        adTitle = source.readString();
        adId = source.readString();
        text = source.readString();
        // Booleans are stored as one byte each, and nonzero means true.
        hasAttachments = source.readByte() != 0;
        hasStar = source.readByte() != 0;
        orderForAd = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the strings first, then the two counts, then the ad fields and the byte flags.
        // Any change here must be made at the same position in the private constructor.
        dest.writeString(id);
        dest.writeString(lastPostDateLabel);
        dest.writeString(lastPostDate);
        dest.writeString(user);
        dest.writeString(recivers);
        dest.writeInt(topicsCount);
        dest.writeInt(unreadedCount);
        dest.writeString(adTitle);
        dest.writeString(adId);
        dest.writeString(text);
        dest.writeByte((byte) (hasAttachments ? 1 : 0));
        dest.writeByte((byte) (hasStar ? 1 : 0));
        dest.writeString(orderForAd);
    }

    /**
     * Android calls createFromParcel to rebuild a message; newArray just allocates the typed
     * array.
     */
    public static final Parcelable.Creator<MyMessage> CREATOR = new Parcelable.Creator<MyMessage>() {
        @Override
        public MyMessage createFromParcel(Parcel source) {
            return new MyMessage(source);
        }

        @Override
        public MyMessage[] newArray(int size) {
            return new MyMessage[size];
        }
    };
}
