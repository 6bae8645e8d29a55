/*
 * Maps a status string to Success or Error.
 */
package pl.velvolin.data.net.responses;

public enum ResponseStatus implements ResponseStatusConsts {
	Success("success"), Error("error");

	private String value;

	private ResponseStatus(String value) {
		this.value = value;

	}

	/**
	 * Case-sensitive: "success" and "ok" give Success, and "error" gives Error. Null and any other
	 * text, such as "OK", give null.
	 */
	public static ResponseStatus fromName(String name) {
		ResponseStatus status = null;

		if (name != null) {
			if (name.equals("success") || name.equals("ok")) {
				status = Success;
			} else if (name.equals("error")) {
				status = Error;
			}
		}

		return status;
	}

	public String getName() {
		return value;
	}
}
