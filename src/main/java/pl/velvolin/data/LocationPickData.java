/*
 * Holds the place a user picked: caption, coordinates as strings, zoom, radius, district, region
 * and city ids, and whether the map shows a city circle or an exact point. It is filled from a
 * LocationResult or a LocationAutocompleteData through setFrom, or field by field through the
 * setters, and it travels between Android components as a Parcelable. Coordinates stay as text and
 * are only parsed when getPosition builds a LatLng.
 */
package pl.velvolin.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import com.google.android.gms.maps.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import pl.velvolin.data.location.LocationResult;

/**
 * Object to hold data about user selected location.
 */

public class LocationPickData implements Parcelable {

    /**
     * Boxed so that null means no zoom is chosen; it is written with writeValue so that null
     * survives a parcel.
     */
    protected Integer mZoomLevel;

    protected String mDistrictId;
    protected String mRegionId;
    protected String mCityId;
    protected String mCaption;
    protected String mLongitude;
    protected String mLatitude;
    /**
     * Null when no radius is set; setFrom with autocomplete data always stores a value, which is 0
     * when the JSON had none.
     */
    protected Long mRadius;

    /**
     * Starts as the city circle; only MAP_CIRCLE_CITY and MAP_CIRCLE_DIRECT_PLACE are meant to be
     * stored here.
     */
    @MapPositionCircle protected int positionCircleType = MAP_CIRCLE_CITY;
    public static final int MAP_CIRCLE_CITY = 0;
    public static final int MAP_CIRCLE_DIRECT_PLACE = 1;

    public LocationPickData() {
    }

    /**
     * Reads in the exact order that writeToParcel writes; reordering either side shifts every
     * later field.
     */
    protected LocationPickData(Parcel in) {
        this.mCaption = in.readString();
        this.mLongitude = in.readString();
        this.mLatitude = in.readString();
        this.mZoomLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mDistrictId = in.readString();
        this.mRegionId = in.readString();
        this.mCityId = in.readString();
        this.positionCircleType = in.readInt();
        this.mRadius = (Long) in.readValue(Long.class.getClassLoader());
    }

    public String getCaption() {
        return mCaption;
    }


    public String getLongitude() {
        return mLongitude;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public Integer getZoomLevel() {
        return mZoomLevel;
    }

    public Long getRadius() {return mRadius;}

    public String getDistrictId() {
        return mDistrictId;
    }

    public String getRegionId() {
        return mRegionId;
    }

    public String getCityId() {
        return mCityId;
    }


    public void setPositionCircleType(@MapPositionCircle int type) {
        this.positionCircleType = type;
    }

    @MapPositionCircle
    public int getPositionCircleType() {
        return positionCircleType;
    }

    @IntDef({MAP_CIRCLE_CITY, MAP_CIRCLE_DIRECT_PLACE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MapPositionCircle {}

    /**
     * Stores each double as its String.valueOf text, so 52.23 becomes "52.23"; the caption and
     * decoded ids are left untouched.
     */
    public void setPosition(LatLng latLng) {
        this.mLatitude = String.valueOf(latLng.latitude);
        this.mLongitude = String.valueOf(latLng.longitude);

    }



    /**
     * Counts as decoded once the region and city ids are set; the district id may still be null.
     */
    public boolean isPositionDecoded() {
        return mRegionId != null && mCityId != null;
    }

    /**
     * Drops the caption and all three ids but keeps coordinates, zoom and radius, so
     * isPositionDecoded turns false.
     */
    public void clearDecodedData() {
        setCaption(null);
        setCityRegionAndDistrictIds(null, null, null);
    }

    public void setRadius(Long radius) {
        this.mRadius = radius;
    }

    public void setFrom(LocationResult locationResult) {
        setCaption(locationResult.getName());
        setCityRegionAndDistrictIds(locationResult.getDistrictId(), locationResult.getCityId(), locationResult.getRegionId());
        setPosition(locationResult.getLatitude(), locationResult.getLongitude());
        setZoomLevel(locationResult.getZoom());
        setRadius(locationResult.getRadius());
    }

    public void setFrom(LocationAutocompleteData data) {
        setCaption(data.text);
        // The autocomplete entry's own id is taken as the city id.
        setCityRegionAndDistrictIds(data.districtId, data.id, data.regionId);
        setPosition(data.latitude, data.longitude);
        setZoomLevel(data.zoomLevel);
        setRadius(data.radius);

    }

    // Ids setters
    public void setCityRegionAndDistrictIds(String districtId, String cityId, String regionId) {
        this.mDistrictId = districtId;
        this.mCityId = cityId;
        this.mRegionId = regionId;
    }


    public void setPosition(String latitude, String longitude) {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
    }


    public void setCaption(String caption) {
        this.mCaption = caption;
    }

    public void setZoomLevel(Integer selZoom) {
        this.mZoomLevel = selZoom;
    }

    /**
     * Returns null when either coordinate is missing or is not a number, for example latitude
     * "52.2" with longitude "abc"; otherwise it parses both into a LatLng.
     */
    public LatLng getPosition() {
        if (mLatitude == null || mLongitude==null) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude));
        } catch (NumberFormatException e) {
            // Ignore this esception
        }
        return null;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCaption);
        dest.writeString(this.mLongitude);
        dest.writeString(this.mLatitude);
        dest.writeValue(this.mZoomLevel);
        dest.writeString(this.mDistrictId);
        dest.writeString(this.mRegionId);
        dest.writeString(this.mCityId);
        // The circle type travels as a plain int, just before the radius.
        dest.writeInt(this.positionCircleType);
        dest.writeValue(this.mRadius);
    }

    public static final Creator<LocationPickData> CREATOR = new Creator<LocationPickData>() {
        @Override
        public LocationPickData createFromParcel(Parcel source) {
            return new LocationPickData(source);
        }

        @Override
        public LocationPickData[] newArray(int size) {
            return new LocationPickData[size];
        }
    };

    /**
     * True selects the exact-point circle and false the city circle; isAccurateSelectedByUser
     * reads the same field back.
     */
    public void setAccurateSelectedByUser(boolean selectedAccurate) {
        if (selectedAccurate) {
            setPositionCircleType(MAP_CIRCLE_DIRECT_PLACE);
        } else {
            setPositionCircleType(MAP_CIRCLE_CITY);
        }
    }

    public boolean isAccurateSelectedByUser() {
        return positionCircleType == MAP_CIRCLE_DIRECT_PLACE;
    }
}
