/*
 * Holds one filled registration form in public fields and implements Parcelable, so the form can
 * travel in a Bundle or an Intent.
 */
package pl.velvolin.fragments.myaccount.register.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A filled registration form: login (e-mail or phone), password twice, rules and newsletter.
 */
public class RegisterFormModelWithRules implements Parcelable {
    public String login;
    public String password;
    public String password2;
    public boolean rules;
    public boolean newsletter;

    public RegisterFormModelWithRules(String login, String password, String password2, boolean rules, boolean newsletter) {
        this.login = login;
        this.password = password;
        this.password2 = password2;
        this.rules = rules;
        this.newsletter = newsletter;
    }

    /**
     * Fields are read in exactly the order that writeToParcel writes them; changing one side
     * without the other mixes up the values.
     */
    protected RegisterFormModelWithRules(Parcel in) {
        login = in.readString();
        password = in.readString();
        password2 = in.readString();
        // Each boolean travels as one byte: 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        rules = in.readByte() != 0;
        newsletter = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(login);
        dest.writeString(password);
        dest.writeString(password2);
        dest.writeByte((byte) (rules ? 1 : 0));
        dest.writeByte((byte) (newsletter ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<RegisterFormModelWithRules> CREATOR = new Creator<RegisterFormModelWithRules>() {
        @Override
        public RegisterFormModelWithRules createFromParcel(Parcel in) {
            return new RegisterFormModelWithRules(in);
        }

        @Override
        public RegisterFormModelWithRules[] newArray(int size) {
            return new RegisterFormModelWithRules[size];
        }
    };
}
