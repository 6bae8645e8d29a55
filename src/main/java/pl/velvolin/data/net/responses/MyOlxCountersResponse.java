/*
 * Holds the account counters (ads by state, answers, messages) together with the login and numeric
 * user id, read from JSON and passed through a Parcel. writeToParcel and the Parcel constructor
 * walk the same eleven fields in the same order: nine ints, then two strings. The errorKey field
 * is filled from JSON but not parcelled.
 */
package pl.velvolin.data.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyOlxCountersResponse implements Parcelable {

    /**
     * The explicit 0 matches the int default. A missing JSON key leaves 0, as it does for the
     * other counters.
     */
    @JsonProperty("waitingAds")
    public int waitingAdsNo=0;

    @JsonProperty("unconfirmedAds")
    public int unconfirmedAdsNo=0;

    @JsonProperty("activeAds")
    public int noOfActiveAds;

    @JsonProperty("moderatedAds")
    public int noOfModeratedAds;

    @JsonProperty("archiveAds")
    public int archiveAds;

    @JsonProperty("unreadedAnswers")
    public int noOfUnreadedAnswers;

    @JsonProperty("messagesOut")
    public int noOfMessagesOut;

    @JsonProperty("messagesIn")
    public int noOfMessagesIn;

    @JsonProperty("messagesArchive")
    public int noOfArchivedMessages;

    @JsonProperty("login")
    public String login;

    @JsonProperty("user_id")
    public String numericUserId;

    /**
     * "login_required" when the session is gone. Not parcelled.
     */
    @JsonProperty("errorKey")
    public String errorKey;

    /**
     * No-argument constructor used to build the object before the JSON fields are set.
     */
    public MyOlxCountersResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly. Adding a field means writing and
     * reading it at the same position, otherwise every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.waitingAdsNo);
        dest.writeInt(this.unconfirmedAdsNo);
        dest.writeInt(this.noOfActiveAds);
        dest.writeInt(this.noOfModeratedAds);
        dest.writeInt(this.archiveAds);
        dest.writeInt(this.noOfUnreadedAnswers);
        dest.writeInt(this.noOfMessagesOut);
        dest.writeInt(this.noOfMessagesIn);
        dest.writeInt(this.noOfArchivedMessages);
        dest.writeString(this.login);
        dest.writeString(this.numericUserId);
    }

    /**
     * Reads the ints and strings in the order writeToParcel wrote them. errorKey is not read, so a
     * rebuilt copy has a null errorKey.
     */
    protected MyOlxCountersResponse(Parcel in) {
        this.waitingAdsNo = in.readInt();
        this.unconfirmedAdsNo = in.readInt();
        this.noOfActiveAds = in.readInt();
        this.noOfModeratedAds = in.readInt();
        this.archiveAds = in.readInt();
        this.noOfUnreadedAnswers = in.readInt();
        this.noOfMessagesOut = in.readInt();
        this.noOfMessagesIn = in.readInt();
        this.noOfArchivedMessages = in.readInt();
        this.login = in.readString();
        this.numericUserId = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild the object and arrays of it from a
     * Parcel.
     */
    public static final Parcelable.Creator<MyOlxCountersResponse> CREATOR = new Parcelable.Creator<MyOlxCountersResponse>() {
        @Override
        public MyOlxCountersResponse createFromParcel(Parcel source) {
            return new MyOlxCountersResponse(source);
        }

        @Override
        public MyOlxCountersResponse[] newArray(int size) {
            return new MyOlxCountersResponse[size];
        }
    };
}
