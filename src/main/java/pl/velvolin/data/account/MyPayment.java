/*
 * An entry with no fields of its own. Every JSON key is ignored, and the parcel form writes and
 * reads nothing, so every copy is an empty object.
 */
package pl.velvolin.data.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of the user's payment history.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyPayment implements Parcelable {

    public MyPayment() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; any field given to this class
     * needs both sides.
     */
    protected MyPayment(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<MyPayment> CREATOR = new Parcelable.Creator<MyPayment>() {
        @Override
        public MyPayment createFromParcel(Parcel source) {
            return new MyPayment(source);
        }

        @Override
        public MyPayment[] newArray(int size) {
            return new MyPayment[size];
        }
    };
}
