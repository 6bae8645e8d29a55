/*
 * Models one of the user's own ads in the account view, with counters, links, promotion flags,
 * owner actions and moderation state bound from JSON by Jackson. Unknown JSON fields are ignored,
 * and absent ones keep Java defaults, so urgent and highlighted read false. The same object moves
 * between Android components as a Parcelable. The private constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package pl.velvolin.data.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import pl.velvolin.data.net.responses.ActionDetails;
import pl.velvolin.data.net.responses.myaccount.ModeratedReason;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAccountAd implements Parcelable {
	@JsonProperty("id") public String id;
	@JsonProperty("title") public String title;
    @JsonProperty("answersTotal") public int totalAnswers;
    @JsonProperty("answersUnreaded") public int unreadedAnswers;
    @JsonProperty("views") public int views;
    @JsonProperty("phone_views") public int phoneViews;
    @JsonProperty("skype_views") public int skypeViews;
    @JsonProperty("communicator_views") public int communicatorViews;
    @JsonProperty("ad_observed") public int adObserved;
	@JsonProperty("photo") public String photoUri;
    @JsonProperty("price") public String price;
    @JsonProperty("valid_from") public String validFrom;
    @JsonProperty("valid_to") public String validTo;
    @JsonProperty("edit_url") public String editUrl;
    @JsonProperty("url") public String shareUrl;
    @JsonProperty("preview_url") public String previewUrl;
	@JsonProperty("promoted_to") public String promotedTo;
	@JsonProperty("is_ad_promoted") public boolean isPromoted;
    /**
     * These five fields are private and exposed through getters only; Jackson still fills them
     * through their annotations.
     */
    @JsonProperty("ownerActions") private List<ActionDetails> actionDetails;
    @JsonProperty("moderated_reason") private ModeratedReason moderationReason;
	@JsonProperty("status") private String status;
	@JsonProperty("status_label") private String statusLabel;
	@JsonProperty("status_type") private String statusType;

	@JsonProperty("urgent") public boolean urgent = false;
	@JsonProperty("highlighted") public boolean highlighted = false;

    public MyAccountAd() {}

    /**
     * Each read consumes the next value in the parcel. Inserting, removing or reordering a field
     * here without the same change in writeToParcel shifts every later value.
     */
    private MyAccountAd(Parcel source) {
        id = source.readString();
        title = source.readString();
        totalAnswers = source.readInt();
        unreadedAnswers = source.readInt();
        views = source.readInt();
        phoneViews = source.readInt();
        skypeViews = source.readInt();
        communicatorViews = source.readInt();
        adObserved = source.readInt();
        photoUri = source.readString();
        price = source.readString();
        validFrom = source.readString();
        validTo = source.readString();
        editUrl = source.readString();
        shareUrl = source.readString();
        previewUrl = source.readString();
        promotedTo = source.readString();
        // Booleans travel as a single byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isPromoted = source.readByte() != 0;
        // readList appends into a list it is given, so a fresh list is created first; the class
        // loader lets the parcel rebuild the ActionDetails entries.
        actionDetails = new ArrayList<ActionDetails>();
        source.readList(actionDetails, ActionDetails.class.getClassLoader());
        // Read with ModeratedReason's class loader to match the writeParcelable call in
        // writeToParcel, which also records the class name.
        moderationReason = source.readParcelable(ModeratedReason.class.getClassLoader());
        status = source.readString();
		statusLabel = source.readString();
	    statusType = source.readString();
	    urgent = source.readByte() != 0;
	    highlighted = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(totalAnswers);
        dest.writeInt(unreadedAnswers);
        dest.writeInt(views);
        dest.writeInt(phoneViews);
        dest.writeInt(skypeViews);
        dest.writeInt(communicatorViews);
        dest.writeInt(adObserved);
        dest.writeString(photoUri);
        dest.writeString(price);
        dest.writeString(validFrom);
        dest.writeString(validTo);
        dest.writeString(editUrl);
        dest.writeString(shareUrl);
        dest.writeString(previewUrl);
        dest.writeString(promotedTo);
        dest.writeByte((byte)(isPromoted ? 1 : 0));
        dest.writeList(actionDetails);
        dest.writeParcelable(moderationReason, 0);
        dest.writeString(status);
	    dest.writeString(statusLabel);
	    dest.writeString(statusType);
	    dest.writeByte((byte)(urgent ? 1 : 0));
	    dest.writeByte((byte)(highlighted ? 1 : 0));
    }

    /**
     * Android uses this to rebuild instances from a parcel; newArray only allocates the typed
     * array.
     */
    public static final Parcelable.Creator<MyAccountAd> CREATOR = new Parcelable.Creator<MyAccountAd>() {
        @Override
        public MyAccountAd createFromParcel(Parcel source) {
            return new MyAccountAd(source);
        }

        @Override
        public MyAccountAd[] newArray(int size) {
            return new MyAccountAd[size];
        }
    };

    public List<ActionDetails> getActionDetails() {
        return actionDetails;
    }

    public ModeratedReason getModerationReason() {
        return moderationReason;
    }

    public String getStatus() {
        return status;
    }

	public String getStatusLabel() {
		return statusLabel;
	}

	public String getStatusType() {
		return statusType;
	}
}
