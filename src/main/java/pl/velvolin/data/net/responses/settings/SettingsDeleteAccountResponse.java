/*
 * Decodes the single "removehash" string from JSON and carries it through a Parcel as one string.
 * The value can be read only through its getter.
 */
package pl.velvolin.data.net.responses.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingsDeleteAccountResponse implements Parcelable {
    @JsonProperty("removehash")
    private String removehash;

    public String getRemovehash() {
        return removehash;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(removehash);
    }

    /**
     * Jackson creates the object through this public constructor; the private Parcel constructor
     * is reached only through CREATOR.
     */
    public SettingsDeleteAccountResponse() {
    }

    /**
     * If writeToParcel wrote a null hash, readString returns null here, so a missing key is still
     * null after the round trip.
     */
    private SettingsDeleteAccountResponse(Parcel in) {
        removehash = in.readString();
    }

    public static final Creator<SettingsDeleteAccountResponse> CREATOR = new Creator<SettingsDeleteAccountResponse>() {
        @Override
        public SettingsDeleteAccountResponse createFromParcel(Parcel in) {
            return new SettingsDeleteAccountResponse(in);
        }

        @Override
        public SettingsDeleteAccountResponse[] newArray(int size) {
            return new SettingsDeleteAccountResponse[size];
        }
    };
}
