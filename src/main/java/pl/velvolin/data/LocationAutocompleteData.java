/*
 * Location suggestion read from JSON by Jackson. It extends AutocompleteData with coordinates as
 * strings, a radius, a zoom level, region and district ids and a URL, and it travels between
 * Android components as a Parcelable. The parcel constructor and writeToParcel must handle the
 * fields in the same order, starting with the superclass part, or values land in the wrong fields.
 */
package pl.velvolin.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationAutocompleteData extends AutocompleteData {

    @JsonProperty("text_small")
    public String shortText;



    @JsonProperty("url")
    public String url;

    @JsonProperty("lat")
    public String latitude;

    @JsonProperty("lon")
    public String longitude;

    /**
     * A primitive, so it reads 0 when the JSON has no radius.
     */
    @JsonProperty("radius")
    public long radius;

    /**
     * Boxed so that a missing zoom stays null; it goes through the parcel with writeValue and
     * readValue for the same reason.
     */
    @JsonProperty("zoom")
    public Integer zoomLevel;

    @JsonProperty("district_id")
    public String districtId;

    @JsonProperty("region_id")
    public String regionId;

    @JsonProperty("name_pl")
    public String plName;

    public LocationAutocompleteData() {
    }

    protected LocationAutocompleteData(Parcel in) {
        super(in);
        this.shortText = in.readString();

        // Longitude comes before latitude here, matching writeToParcel.
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.zoomLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.districtId = in.readString();
        this.regionId = in.readString();
        this.plName = in.readString();
        this.url = in.readString();
        this.radius = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.shortText);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeValue(this.zoomLevel);
        dest.writeString(this.districtId);
        dest.writeString(this.regionId);
        dest.writeString(this.plName);
        dest.writeString(this.url);
        // Radius is written last, so it must also stay last in the parcel constructor.
        dest.writeLong(this.radius);
    }



    public static final Parcelable.Creator<LocationAutocompleteData> CREATOR = new Parcelable.Creator<LocationAutocompleteData>() {
        @Override
        public LocationAutocompleteData createFromParcel(Parcel source) {
            return new LocationAutocompleteData(source);
        }

        @Override
        public LocationAutocompleteData[] newArray(int size) {
            return new LocationAutocompleteData[size];
        }
    };
}
