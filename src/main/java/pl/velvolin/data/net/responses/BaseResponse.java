/*
 * Holds the status string and message common to server responses. The status is turned into a
 * ResponseStatus on first request and cached in statusType, and isSucceeded is true only when that
 * result is Success. The Parcel form stores the cached enum by ordinal (-1 for none), followed by
 * status and message; the errors string is not written.
 */
package pl.velvolin.data.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse implements Parcelable {
	public static final String ERROR_CC_CVV_DATE = "Invalid CVV or Expiry Date";
	@JsonProperty("errors")
	public String errors;

	protected ResponseStatus statusType;
	@JsonProperty("status")
	public String status;
	@JsonProperty("message")
	public String message;

	public ResponseStatus getStatusType() {
		// While fromName gives null the status is parsed again on each call; once a non-null type
		// is cached, later changes to status are not picked up.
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
		outParcel.writeInt(statusType == null ? -1 : statusType.ordinal());
		outParcel.writeString(status);
		outParcel.writeString(message);
	}

	public BaseResponse() {}

	private BaseResponse(Parcel in) {
		int typeFal = in.readInt();
		statusType = typeFal == -1 ? null : ResponseStatus.values()[typeFal];
		status = in.readString();
		message = in.readString();
	}
}
