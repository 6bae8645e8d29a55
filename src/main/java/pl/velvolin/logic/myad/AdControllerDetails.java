/*
 * Parcelable holder for an ad's id, title, edit URL and list type, so the values can travel in a
 * Bundle or Intent. It can be built from either a MyAccountAd or an Ad. writeToParcel and the
 * Parcel constructor must keep the same field order. The list type is written as its string value
 * and turned back into the enum by MyAdListType.fromString.
 */
package pl.velvolin.logic.myad;

import android.os.Parcel;
import android.os.Parcelable;

import pl.velvolin.data.account.MyAccountAd;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.net.responses.MyAdListType;

public class AdControllerDetails implements Parcelable {

    public String id;
    public String title;
    public String editUrl;
    public MyAdListType listType;


    public AdControllerDetails(MyAccountAd ad, MyAdListType listType) {
        this.id = ad.id;
        this.title = ad.title;
        this.editUrl = ad.editUrl;
        this.listType = listType;
    }

    /**
     * An Ad supplies no edit URL, so editUrl stays null here and is written to the parcel as a
     * null string.
     */
    public AdControllerDetails(Ad ad, MyAdListType listType) {
        this.id = ad.id;
        this.title = ad.title;
        this.listType = listType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.editUrl);
        // listType must be set before writing, because getValue is called on it.
        dest.writeString(this.listType.getValue());
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: id, title, editUrl, then list
     * type.
     */
    protected AdControllerDetails(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.editUrl = in.readString();
        this.listType = MyAdListType.fromString(in.readString());
    }

    public static final Parcelable.Creator<AdControllerDetails> CREATOR = new Parcelable.Creator<AdControllerDetails>() {
        public AdControllerDetails createFromParcel(Parcel source) {
            return new AdControllerDetails(source);
        }

        public AdControllerDetails[] newArray(int size) {
            return new AdControllerDetails[size];
        }
    };
}
