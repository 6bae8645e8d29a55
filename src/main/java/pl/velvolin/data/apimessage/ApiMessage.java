/*
 * Holds a JSON response with an alert, a version and a package name, and carries it between
 * Android components as a Parcelable. Jackson skips JSON keys that are not declared here.
 */
package pl.velvolin.data.apimessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiMessage implements Parcelable {
    @JsonProperty("alert")
    public Alert alert;
    @JsonProperty("version")
    public Version version;
    @JsonProperty("package_name")
    public String packageName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so the write order of alert, version and package name
        // must match the read order in the Parcel constructor. Reordering either side misreads
        // every field after the change.
        dest.writeParcelable(this.alert, 0);
        dest.writeParcelable(this.version, 0);
        dest.writeString(this.packageName);
    }

    public ApiMessage() {
    }

    protected ApiMessage(Parcel in) {
        // Each nested object is read with its own class's loader so the Parcel can resolve the
        // Alert and Version types.
        this.alert = in.readParcelable(Alert.class.getClassLoader());
        this.version = in.readParcelable(Version.class.getClassLoader());
        this.packageName = in.readString();
    }

    public static final Parcelable.Creator<ApiMessage> CREATOR = new Parcelable.Creator<ApiMessage>() {
        @Override
        public ApiMessage createFromParcel(Parcel source) {
            return new ApiMessage(source);
        }

        @Override
        public ApiMessage[] newArray(int size) {
            return new ApiMessage[size];
        }
    };
}
