/*
 * Parses why an ad was moderated, as a Parcelable with no mapped fields. It ignores every JSON key
 * and leaves the parcel empty.
 */
package pl.velvolin.data.net.responses.myaccount;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Why one of the user's ads was moderated.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModeratedReason implements Parcelable {

    public ModeratedReason() {
    }

    /**
     * Reads nothing, matching the empty writeToParcel; any new field needs both a write and a read
     * in the same order.
     */
    protected ModeratedReason(Parcel in) {
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so 0 is returned.
        return 0;
    }

    /**
     * Writes no bytes to the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<ModeratedReason> CREATOR = new Parcelable.Creator<ModeratedReason>() {
        @Override
        public ModeratedReason createFromParcel(Parcel source) {
            return new ModeratedReason(source);
        }

        @Override
        public ModeratedReason[] newArray(int size) {
            return new ModeratedReason[size];
        }
    };
}
