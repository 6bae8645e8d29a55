/*
 * View count and the seller's online status read from JSON and passed through a Parcel.
 * writeToParcel and the Parcel constructor handle the long, the string and the nullable Boolean in
 * the same order.
 */
package pl.velvolin.data.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewCountResponse implements Parcelable {
    /**
     * Stays 0 when "views" is missing.
     */
    @JsonProperty("views")
    protected long mCount;

    @JsonProperty("user_online_status")
    protected String mUserStatus;

    /**
     * Boxed, so a missing "is_online" stays null and is not read as false.
     */
    @JsonProperty("is_online")
    protected Boolean mUserOnline;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mCount);
        dest.writeString(this.mUserStatus);
        // writeValue accepts null, and the constructor reads it back with readValue and a cast, so
        // null survives the round trip.
        dest.writeValue(this.mUserOnline);
    }

    public ViewCountResponse() {
    }

    protected ViewCountResponse(Parcel in) {
        this.mCount = in.readLong();
        this.mUserStatus = in.readString();
        this.mUserOnline = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public long getCount() {
        return mCount;
    }

    /**
     * Plain decimal with no grouping: 1250 becomes "1250".
     */
    public String getCountText() {
        return String.valueOf(mCount);
    }

    public String getUserStatus() {
        return mUserStatus;
    }

    public Boolean getUserOnline() {
        return mUserOnline;
    }

    /**
     * Android uses this public static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ViewCountResponse> CREATOR = new Parcelable.Creator<ViewCountResponse>() {
        @Override
        public ViewCountResponse createFromParcel(Parcel source) {
            return new ViewCountResponse(source);
        }

        @Override
        public ViewCountResponse[] newArray(int size) {
            return new ViewCountResponse[size];
        }
    };
}
