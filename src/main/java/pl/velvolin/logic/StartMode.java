/*
 * Lists the app's start modes, each tied to a string key, and makes them Parcelable by writing
 * only that key; reading maps the key back through fromKeyValue.
 */
package pl.velvolin.logic;

import android.os.Parcel;
import android.os.Parcelable;

public enum StartMode implements Parcelable {
    Home("homeCategories"),
    MyOlx("myOlx"),
    DeepLinkMessages("myMessages"),
    Ads("ads"),
    Categories("categories"),
    Observed("observed"),
    DeepLinkingAd("deepLinkingAd");

    private String keyValue;

    StartMode(String keyValue) {
        this.keyValue = keyValue;
    }

    public static StartMode fromKeyValue(String keyValue) {
        // Returns null for an unknown key, and throws NullPointerException for a null key because
        // equals is called on it; for example, "observed" gives Observed.
        return keyValue.equals("myMessages") ? DeepLinkMessages :
                keyValue.equals("myOlx") ? MyOlx :
                        keyValue.equals("homeCategories") ? Home :
                                keyValue.equals("ads") ? Ads :
                                        keyValue.equals("categories") ? Categories :
                                                keyValue.equals("observed") ? Observed :
                                                        keyValue.equals("deepLinkingAd") ? DeepLinkingAd :
                                                                null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only keyValue is written, so a value read back is only correct if fromKeyValue knows
        // every constant's key.
        dest.writeString(keyValue);
    }

    public static final Parcelable.Creator<StartMode> CREATOR = new Parcelable.Creator() {
        @Override
        public StartMode createFromParcel(final Parcel in) {
            // Reads the one string written by writeToParcel; a missing or unknown key yields null.
            return parseMode(in);
        }

        @Override
        public StartMode[] newArray(final int size) {
            return newModeArray(size);
        }

        public StartMode parseMode(Parcel in) {
            return StartMode.fromKeyValue(in.readString());
        }

        public StartMode[] newModeArray(int size) {
            return new StartMode[size];
        }

    };
}
