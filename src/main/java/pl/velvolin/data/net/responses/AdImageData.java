/*
 * Holds an ad image's slot id, pixel size and aspect ratio, parsed by Jackson and passed on as a
 * Parcelable.
 */
package pl.velvolin.data.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdImageData implements Parcelable {
	/**
	 * The display ratio (width divided by height) is clamped between about 0.667 and 1.25.
	 */
	private static final float MIN_ASPECT_RATIO = 1f / 1.5f; //2/3
	private static final float MAX_ASPECT_RATIO = 1.25f; //5/4

	@JsonProperty("slot_id")
	public int slotId;

	@JsonProperty("ratio")
	public float ratio;

	@JsonProperty("w")
	public int width;

	@JsonProperty("h")
	public int height;

	/**
	 * Recomputes the ratio from width and height, overwriting the parsed ratio field with the
	 * unclamped value, then returns it clamped; a height of 0 gives 1. For example, 300x600 gives
	 * 0.5, returned as 0.667; 1000x500 gives 2, returned as 1.25; 800x800 returns 1.
	 */
	public float getRatio() {
		ratio = height == 0 ? 1 : (float) width / height;
		if (ratio < MIN_ASPECT_RATIO) {
			return MIN_ASPECT_RATIO;
		} else if (ratio > MAX_ASPECT_RATIO) {
			return MAX_ASPECT_RATIO;
		}

		return ratio;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel outParcel, int i) {
		outParcel.writeInt(slotId);
		// Writes whatever ratio holds at that moment: the parsed value, or the last unclamped
		// value computed by getRatio.
		outParcel.writeFloat(ratio);
		outParcel.writeInt(width);
		outParcel.writeInt(height);
	}

	public AdImageData() {}

	public static final Creator<AdImageData> CREATOR = new Creator<AdImageData>() {
		@Override
		public AdImageData createFromParcel(Parcel in) {
			return new AdImageData(in);
		}

		@Override
		public AdImageData[] newArray(int size) {
			return new AdImageData[size];
		}
	};

	protected AdImageData(Parcel in) {
		slotId = in.readInt();
		ratio = in.readFloat();
		width = in.readInt();
		height = in.readInt();
	}
}
