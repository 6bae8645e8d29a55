/*
 * Decodes nine boolean flags from JSON keys starting with "settings_" and exposes each one through
 * a read-only getter. A flag whose key is missing from the JSON stays false. For Parcel transfer
 * each flag becomes one byte, 1 for true and 0 for false. writeToParcel and the private Parcel
 * constructor go through the flags in the same fixed order.
 */
package pl.velvolin.data.net.responses.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingsDefinitionResponse implements Parcelable {
    @JsonProperty("settings_personal")
    boolean personal;
    @JsonProperty("settings_password")
    boolean password;
    @JsonProperty("settings_changeemail")
    boolean changeMail;
    @JsonProperty("settings_notifications")
    boolean mailNotifications;
    @JsonProperty("settings_invoice")
    boolean invoice;
    @JsonProperty("settings_gg")
    boolean gg;
    @JsonProperty("settings_sms")
    boolean sms;
    @JsonProperty("settings_delete")
    boolean delete;
    @JsonProperty("settings_changephone")
    boolean changePhone;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are written in declaration order and the Parcel constructor reads them in that
        // same order. Adding, removing or moving a flag in only one of the two places shifts every
        // later value onto the wrong field.
        dest.writeByte((byte) (personal ? 1 : 0));
        dest.writeByte((byte) (password ? 1 : 0));
        dest.writeByte((byte) (changeMail ? 1 : 0));
        dest.writeByte((byte) (mailNotifications ? 1 : 0));
        dest.writeByte((byte) (invoice ? 1 : 0));
        dest.writeByte((byte) (gg ? 1 : 0));
        dest.writeByte((byte) (sms ? 1 : 0));
        dest.writeByte((byte) (delete ? 1 : 0));
        dest.writeByte((byte) (changePhone ? 1 : 0));
    }

    /**
     * Jackson needs this no-argument constructor to create the object before it fills the fields.
     */
    public SettingsDefinitionResponse() {
    }

    public boolean isPersonal() {
        return personal;
    }

    public boolean isPassword() {
        return password;
    }

    public boolean isChangeMail() {
        return changeMail;
    }

    public boolean isMailNotifications() {
        return mailNotifications;
    }

    public boolean isInvoice() {
        return invoice;
    }

    public boolean isGg() {
        return gg;
    }

    public boolean isSms() {
        return sms;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isChangePhone() {
        return changePhone;
    }

    private SettingsDefinitionResponse(Parcel in) {
        // readByte() != 0 turns each byte back into a boolean, so any nonzero byte counts as true.
        personal = in.readByte() != 0;
        password = in.readByte() != 0;
        changeMail = in.readByte() != 0;
        mailNotifications = in.readByte() != 0;
        invoice = in.readByte() != 0;
        gg = in.readByte() != 0;
        sms = in.readByte() != 0;
        delete = in.readByte() != 0;
        changePhone = in.readByte() != 0;
    }

    public static final Creator<SettingsDefinitionResponse> CREATOR = new Creator<SettingsDefinitionResponse>() {
        @Override
        public SettingsDefinitionResponse createFromParcel(Parcel in) {
            return new SettingsDefinitionResponse(in);
        }

        @Override
        public SettingsDefinitionResponse[] newArray(int size) {
            return new SettingsDefinitionResponse[size];
        }
    };
}
