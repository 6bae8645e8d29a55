/*
 * Holds the SMS token, phone and confirm mode of a confirmation step, on top of the inherited
 * error fields, and writes these three strings to a Parcel.
 */
package pl.velvolin.data.net.responses;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmSMS extends BaseResponseWithErrors {

    @JsonProperty("sms_token")
    public String token;

    @JsonProperty("phone")
    public String phone;

    @JsonProperty("confirm")
    public String confirm;

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Exact, case-sensitive match, so "SMS" or a null value gives false.
     */
    public boolean needSMS() {
        return confirm != null && confirm.equals("sms");
    }

    /**
     * Writes phone, confirm and token in that order, and the Parcel constructor reads them back in
     * the same order. Changing one order without the other swaps the values. The inherited error
     * fields are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.confirm);
        dest.writeString(this.token);
    }

    public ConfirmSMS() {
    }

    public ConfirmSMS(Parcel in) {
        this.phone = in.readString();
        this.confirm = in.readString();
        this.token = in.readString();
    }

}
