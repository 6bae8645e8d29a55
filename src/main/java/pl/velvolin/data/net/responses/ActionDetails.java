/*
 * Describes one action offered for an ad: its type, icon, labels, url and enabled and highlighted
 * flags, parsed by Jackson from a response and passed between Android components as a Parcelable.
 * getEnumType maps the raw type string onto ActionDetailsType and gives null for any string that
 * enum does not list. The private constructor reads the Parcel back field by field in the same
 * order writeToParcel writes it, with the two booleans stored as single bytes.
 */
package pl.velvolin.data.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionDetails implements Parcelable {
	@JsonProperty("type")
	private String type;
	@JsonProperty("icon")
	private String icon;
	/**
	 * The JSON key details is stored in labelDetails.
	 */
	@JsonProperty("details")
	private String labelDetails;
	@JsonProperty("enabled")
	private boolean enabled;
	@JsonProperty("label")
	private String label;
	@JsonProperty("url")
	private String url;
	@JsonProperty("highlighted")
	private boolean highlighted;
	@JsonProperty("highlighted_description")
	private String highlightedDescription;

	public String getType() {
		return type;
	}

	public String getIcon() {
		return icon;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getLabel() {
		return label;
	}

	public String getLabelDetails() {
		return labelDetails;
	}

	public String getUrl() {
		return url;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public String getHighlightedDescription() {
		return highlightedDescription;
	}

	/**
	 * Returns null for a null type or one not listed in ActionDetailsType, so callers must check
	 * the result before switching on it.
	 */
	public ActionDetailsType getEnumType() {
		return ActionDetailsType.findType(type);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel outParcel, int i) {
		outParcel.writeString(type);
		outParcel.writeString(icon);
		outParcel.writeString(labelDetails);
		// Each boolean is written as one byte, 1 or 0; the reader treats any non-zero byte as
		// true.
		outParcel.writeByte(enabled ? (byte) 1 : 0);
		outParcel.writeString(label);
		outParcel.writeString(url);
		outParcel.writeByte((byte) (highlighted ? 1 : 0));
		outParcel.writeString(highlightedDescription);
	}

	public static final Creator<ActionDetails> CREATOR = new Creator<ActionDetails>() {
		public ActionDetails createFromParcel(Parcel in) {
			return new ActionDetails(in);
		}

		public ActionDetails[] newArray(int size) {
			return new ActionDetails[size];
		}
	};

	/**
	 * Jackson needs this constructor; the setters below let code build an action by hand.
	 */
	public ActionDetails() {}

	private ActionDetails(Parcel in) {
		type = in.readString();
		icon = in.readString();
		labelDetails = in.readString();
		enabled = in.readByte() != 0;
		label = in.readString();
		url = in.readString();
		highlighted = in.readByte() != 0;
		highlightedDescription = in.readString();
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
