/*
 * Holds a header's text and type and carries them through an Android Parcel. Both strings are
 * written in one fixed order, and CREATOR rebuilds the object by passing the Parcel to the
 * protected constructor, which reads them back in that same order.
 */
package pl.velvolin.data.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class AdHeader implements Parcelable {
    public String headerText;
    public String headerType;

    public AdHeader(String headerText, String headerType){
        this.headerText = headerText;
        this.headerType = headerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.headerText);
        dest.writeString(this.headerType);
    }

    /**
     * Reads text before type because writeToParcel writes them in that order; swapping either pair
     * would put the text into the type field.
     */
    protected AdHeader(Parcel in) {
        this.headerText = in.readString();
        this.headerType = in.readString();
    }

    public static final Parcelable.Creator<AdHeader> CREATOR = new Parcelable.Creator<AdHeader>() {
        @Override
        public AdHeader createFromParcel(Parcel source) {
            return new AdHeader(source);
        }

        @Override
        public AdHeader[] newArray(int size) {
            return new AdHeader[size];
        }
    };
}
