/*
 * Holds a city read from JSON: its id and whether it has districts, on top of the region fields.
 * It travels between Android components as a Parcelable. The parcel carries the Region fields
 * first, then cityId, then hasDistrict, and the reading constructor must keep that same order.
 */
package pl.velvolin.data.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A city of a region; hasDistrict tells whether it is divided into districts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class City extends Region {

    @JsonProperty("city_id")
    protected String cityId;

    @JsonProperty("has_district")
    protected boolean hasDistrict;

    public City() {
    }

    /**
     * Reads the Region fields through super, and only then this class's two fields, matching the
     * order writeToParcel uses.
     */
    protected City(Parcel in) {
        super(in);
        cityId = in.readString();
        // Any non-zero byte counts as true; writeToParcel only writes 1 or 0.
        hasDistrict = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must go first, because the City(Parcel) constructor reads them
        // first.
        super.writeToParcel(dest, flags);
        dest.writeString(cityId);
        dest.writeByte(hasDistrict ? (byte) 1 : (byte) 0);
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * A city on its own names no district.
     */
    public String getDistrictId() {
        // District overrides this, so callers can ask any City for a district id and get null for
        // a plain city.
        return null;
    }

    public boolean getHasDistrict() {
        return hasDistrict;
    }

    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
