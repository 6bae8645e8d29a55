/*
 * Parses a conversation's form status as a Parcelable with no mapped fields. Its parcel is empty,
 * and any JSON keys are ignored.
 */
package pl.velvolin.data.net.responses.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Form status of a conversation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Status implements Parcelable {

    public Status() {
    }

    /**
     * Reads nothing, because writeToParcel writes nothing; a field added to one must be added to
     * the other.
     */
    protected Status(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no bytes, so the object adds nothing to a parcel that contains it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
