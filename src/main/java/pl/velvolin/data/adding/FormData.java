/*
 * Tells a form which fields are read-only, hidden or disabled and how many photos it allows.
 * Jackson reads these from the annotated JSON keys and skips unknown ones. The parcel holds the
 * photo limit as an int, all ten flags as single bytes, and then the two attribute maps through
 * Java serialization. The Parcel constructor must read everything in exactly the order
 * writeToParcel writes it.
 */
package pl.velvolin.data.adding;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

/**
 * Class that contains parameters of any form.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class FormData implements Parcelable {
    /**
     * Each flag stays false when its key is absent from the JSON.
     */
    @JsonProperty("is_email_readonly")
    public boolean emailReadOnly;

    @JsonProperty("is_location_readonly")
    public boolean locationReadOnly;

    @JsonProperty("is_account_restricted")
    public boolean accountRestricted;

    @JsonProperty("is_private_business_readonly")
    public boolean privateBusinessReadonly;

    @JsonProperty("is_private_business_hidden")
    public boolean privateBusinessHidden;

    @JsonProperty("is_gg_disabled")
    public boolean ggDisabled;

    @JsonProperty("is_sms_number_disabled")
    public boolean smsNumberDisabled;

    @JsonProperty("is_category_readonly")
    public boolean isCategoryReadOnly;

    @JsonProperty("is_newsletter_hidden")
    public boolean isNewsletterHidden;

    @JsonProperty("is_accept_hidden")
    public boolean isAcceptHidden;

    /**
     * Jackson overwrites the default of 8 only when the JSON carries "max_photos".
     */
    @JsonProperty("max_photos")
    public int maxPhotos = 8;

    /**
     * Stays null when the JSON lacks the key; both maps can be parcelled with writeSerializable
     * because HashMap is Serializable.
     */
    @JsonProperty("attributes_hidden")
    public HashMap<String, String> hiddenAttributes;

    @JsonProperty("attributes_disabled")
    public HashMap<String, String> disabledAttributes;

    public FormData() {
    }

    /**
     * The parcel order differs from the field declaration order, so a new field must go in at the
     * same position here and in writeToParcel, or every later value shifts by one.
     */
    private FormData(Parcel in) {
        this.maxPhotos = in.readInt();
        this.emailReadOnly = in.readByte() != 0;
        this.isAcceptHidden = in.readByte() != 0;
        this.isNewsletterHidden = in.readByte() != 0;
        this.isCategoryReadOnly = in.readByte() != 0;
        this.smsNumberDisabled = in.readByte() != 0;
        this.ggDisabled = in.readByte() != 0;
        this.accountRestricted = in.readByte() != 0;
        this.privateBusinessHidden = in.readByte() != 0;
        this.privateBusinessReadonly = in.readByte() != 0;
        this.locationReadOnly = in.readByte() != 0;
        // The unchecked cast relies on writeToParcel having written a HashMap at this position; a
        // map written as null reads back as null.
        this.disabledAttributes = (HashMap<String, String>) in.readSerializable();
        this.hiddenAttributes = (HashMap<String, String>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The photo limit comes first, then the flags as 1 or 0 bytes, then the disabled map
        // before the hidden map, which is the sequence the private constructor expects.
        dest.writeInt(this.maxPhotos);
        dest.writeByte(this.emailReadOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAcceptHidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNewsletterHidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCategoryReadOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.smsNumberDisabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ggDisabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.accountRestricted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.privateBusinessHidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.privateBusinessReadonly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locationReadOnly ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.disabledAttributes);
        dest.writeSerializable(this.hiddenAttributes);
    }

    public static final Parcelable.Creator<FormData> CREATOR = new Parcelable.Creator<FormData>() {
        @Override
        public FormData createFromParcel(Parcel source) {
            return new FormData(source);
        }

        @Override
        public FormData[] newArray(int size) {
            return new FormData[size];
        }
    };
}
