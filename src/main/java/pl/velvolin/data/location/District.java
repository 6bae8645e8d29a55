/*
 * Extends City with a district id. It appends that id after all City fields in the parcel, and
 * getDistrictId then returns the id instead of City's null.
 */
package pl.velvolin.data.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A district of a city.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class District extends City {

    @JsonProperty("district_id")
    protected String districtId;

    public District() {
    }

    public District(Parcel in) {
        // Reads the district id only after the City fields, because writeToParcel writes it last.
        super(in);
        districtId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after City's fields, so subclasses that add fields must append theirs after this
        // one.
        dest.writeString(districtId);
    }

    @Override
    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public static final Parcelable.Creator<District> CREATOR = new Parcelable.Creator<District>() {
        @Override
        public District createFromParcel(Parcel source) {
            return new District(source);
        }

        @Override
        public District[] newArray(int size) {
            return new District[size];
        }
    };
}
