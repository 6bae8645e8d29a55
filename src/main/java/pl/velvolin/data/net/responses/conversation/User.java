/*
 * Decodes a user record from JSON and carries it through a Parcel. The record holds a label, an
 * id, a type, the ads-list URL, a numeric id and two online-status fields. The two status fields
 * are protected and are exposed only through their getters. writeToParcel and the private Parcel
 * constructor handle all seven fields in the same order.
 */
package pl.velvolin.data.net.responses.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Parcelable {

    @JsonProperty("label")
    public String label;

    @JsonProperty("id")
    public String id;

    @JsonProperty("type")
    public String type;
    @JsonProperty("ads_url")
    public String userAdsListUrl;

    @JsonProperty("numeric_user_id")
    public String numericUserId;


    @JsonProperty("user_online_status")
    protected String mUserStatus;

    /**
     * A boxed Boolean, so a missing or null "is_online" stays null and stays distinct from false.
     */
    @JsonProperty("is_online")
    protected Boolean mUserOnline;

    public User() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(userAdsListUrl);
        dest.writeString(numericUserId);
        dest.writeString(mUserStatus);
        // writeValue stores a type tag before the value, which lets null, true and false all
        // survive the round trip; readValue in the Parcel constructor reads that same tag back.
        dest.writeValue(mUserOnline);
    }

    private User(Parcel in) {
        label = in.readString();
        id = in.readString();
        type = in.readString();
        userAdsListUrl = in.readString();
        numericUserId = in.readString();
        mUserStatus = in.readString();
        mUserOnline = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getUserStatus() {
        return mUserStatus;
    }

    public Boolean getUserOnline() {
        return mUserOnline;
    }
}
