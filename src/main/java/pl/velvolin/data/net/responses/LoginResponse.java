/*
 * Login response whose "status" string is turned into a ResponseStatus on first use.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse extends BaseLoginResponse {
	public static final String OK = "ok";

	@JsonProperty("status")
	private String status;

	/**
	 * Holds the parsed form of status once getStatusType has computed it.
	 */
	protected ResponseStatus statusType;

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * True for a status of "success" or "ok", and false for "error", null or any other text.
	 */
	public boolean isSucceeded() {
		ResponseStatus statusType = getStatusType();
		return statusType != null && statusType == ResponseStatus.Success;
	}

	/**
	 * Parses on the first call and keeps the result, so a later setStatus does not change it. A
	 * null result is recomputed on each call.
	 */
	public ResponseStatus getStatusType() {

		if (statusType == null)
			statusType = ResponseStatus.fromName(status);

		return statusType;
	}
}
