/*
 * Copies the eight credit fields out of a MyPaymentsResponse into a Parcelable holder that writes
 * all eight. The response's own Parcel form keeps only credits and creditsHuman.
 */
package pl.velvolin.data.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentCredits implements Parcelable {
    public String credits;
    public String creditsHuman;
    public String credits_normal;
    public String credits_normal_human;
    public String credits_bonus;
    public String credits_bonus_human;
    public String credits_bonus_expiration;
    public String credits_link;

    /**
     * response must be non-null. The string references are copied as they are.
     */
    public PaymentCredits(MyPaymentsResponse response) {
        credits = response.credits;
        creditsHuman = response.creditsHuman;
        credits_normal = response.credits_normal;
        credits_normal_human = response.credits_normal_human;
        credits_bonus = response.credits_bonus;
        credits_bonus_human = response.credits_bonus_human;
        credits_bonus_expiration = response.credits_bonus_expiration;
        credits_link = response.credits_link;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight strings in field order. The Parcel constructor reads them in the same
     * order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.credits);
        dest.writeString(this.creditsHuman);
        dest.writeString(this.credits_normal);
        dest.writeString(this.credits_normal_human);
        dest.writeString(this.credits_bonus);
        dest.writeString(this.credits_bonus_human);
        dest.writeString(this.credits_bonus_expiration);
        dest.writeString(this.credits_link);
    }

    /**
     * Leaves every field null.
     */
    public PaymentCredits() {
    }

    /**
     * Reads the eight strings in the order writeToParcel wrote them.
     */
    protected PaymentCredits(Parcel in) {
        this.credits = in.readString();
        this.creditsHuman = in.readString();
        this.credits_normal = in.readString();
        this.credits_normal_human = in.readString();
        this.credits_bonus = in.readString();
        this.credits_bonus_human = in.readString();
        this.credits_bonus_expiration = in.readString();
        this.credits_link = in.readString();
    }

    /**
     * Android uses this public static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<PaymentCredits> CREATOR = new Creator<PaymentCredits>() {
        @Override
        public PaymentCredits createFromParcel(Parcel source) {
            return new PaymentCredits(source);
        }

        @Override
        public PaymentCredits[] newArray(int size) {
            return new PaymentCredits[size];
        }
    };
}
