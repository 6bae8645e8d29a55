/*
 * Same status handling as BaseResponse, except that the status string comes from the JSON key data
 * rather than status, and there is no errors field.
 */
package pl.velvolin.data.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponseOA implements Parcelable {

    protected ResponseStatus statusType;
    @JsonProperty("data")
    public String status;
    @JsonProperty("message")
    public String message;

    /**
     * Caches the parsed status; while fromName gives null, the status is parsed again on each
     * call.
     */
    public ResponseStatus getStatusType() {
        if (statusType == null) {
            statusType = ResponseStatus.fromName(status);
        }

        return statusType;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSucceeded() {
        ResponseStatus status = getStatusType();
        return status != null && status == ResponseStatus.Success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int i) {
        // Ordinal -1 marks an unparsed or unknown status. The private constructor maps -1 back to
        // null and otherwise indexes ResponseStatus.values(), so both sides depend on the enum's
        // declaration order.
        outParcel.writeInt(statusType == null ? -1 : statusType.ordinal());
        outParcel.writeString(status);
        outParcel.writeString(message);
    }

    public BaseResponseOA() {}

    private BaseResponseOA(Parcel in) {
        int typeFal = in.readInt();
        statusType = typeFal == -1 ? null : ResponseStatus.values()[typeFal];
        status = in.readString();
        message = in.readString();
    }
}
