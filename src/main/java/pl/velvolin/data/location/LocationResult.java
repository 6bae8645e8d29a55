/*
 * Describes one location choice for location autocomplete. It combines a region, city or district
 * identity inherited from District with a map point, zoom, radius, url and a flag marking the
 * device's own location entry. Instances come from Jackson, from autocomplete data, from copying a
 * location of any level, or from two factories that build placeholder my-location entries.
 * Parceling writes the District part first and then this class's fields. Equality looks only at
 * the city, region and district ids.
 */
package pl.velvolin.data.location;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.StringUtils;

import pl.velvolin.AppResources;
import pl.velvolin.data.LocationAutocompleteData;

/**
 * Class responsible for result for location autocomplete.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationResult extends District implements Parcelable {

    /**
     * Not mapped from JSON; the factories below set it through setMyLocation.
     */
    protected boolean isMyLocation;
    @JsonProperty("zoom")
    protected int zoom;
    @JsonProperty("lon")
    protected String longitude;
    @JsonProperty("lat")
    protected String latitude;
    /**
     * Kept as a Long so that a missing radius stays null, which is why it is parceled with
     * writeValue rather than writeLong.
     */
    protected Long radius;
    @JsonProperty("url")
    protected String url;

    public LocationResult() {
    }

    /**
     * Copies an autocomplete entry: its text becomes the name, shortText becomes the details and
     * its id becomes the city id.
     */
    public LocationResult(LocationAutocompleteData autocompleteData) {
        setName(autocompleteData.text);
        setDetails(autocompleteData.shortText);
        setRegionId(autocompleteData.regionId);
        setCityId(autocompleteData.id);
        setDistrictId(autocompleteData.districtId);
        setLongitude(autocompleteData.longitude);
        setLatitude(autocompleteData.latitude);
        // zoomLevel is boxed, and unboxing null into the int field would throw, so a missing level
        // leaves zoom at 0.
        if (autocompleteData.zoomLevel != null) {
            zoom = autocompleteData.zoomLevel;
        }
        radius = autocompleteData.radius;
    }

    /**
     * Copies only the fields every location level shares; the more specific constructors below
     * chain to this one and then add their own ids.
     */
    public LocationResult(BaseLocation location) {
        regionId = location.getRegionId();
        name = location.getName();
        details = location.getDetails();
    }

    public LocationResult(Region region) {
        // The cast selects the BaseLocation constructor; without it the call would resolve to this
        // same constructor.
        this((BaseLocation) region);
        regionId = region.getRegionId();
    }

    public LocationResult(City city) {
        // The cast selects the Region constructor, so a City passes through the BaseLocation and
        // Region steps before its own ids are added.
        this((Region) city);
        cityId = city.getCityId();
        // An empty district id is skipped, so a blank value does not overwrite districtId.
        if (StringUtils.isNotEmpty(city.getDistrictId())) {
            districtId = city.getDistrictId();
        }
        hasDistrict = city.getHasDistrict();
    }

    public LocationResult(District district) {
        // Chains through the City constructor, then sets the district id unconditionally, even
        // when it is empty.
        this((City) district);
        districtId = district.getDistrictId();
    }

    /**
     * Builds a my-location placeholder with no ids or coordinates, whose details come from the
     * my_location_enable string.
     */
    static public LocationResult getLocationDisabled(Context context) {
        LocationResult loc = new LocationResult();
        loc.setMyLocation(true);
        loc.setName(context.getString(AppResources.StringResources.my_location));
        loc.setDetails(context.getString(AppResources.StringResources.my_location_enable));
        return loc;
    }

    /**
     * Same placeholder as getLocationDisabled, except that the details come from the nothing_found
     * string.
     */
    static public LocationResult getLocationNotFound(Context context) {
        LocationResult loc = new LocationResult();
        loc.setMyLocation(true);
        loc.setName(context.getString(AppResources.StringResources.my_location));
        loc.setDetails(context.getString(AppResources.StringResources.nothing_found));
        return loc;
    }

    public boolean isMyLocation() {
        return isMyLocation;
    }

    public void setMyLocation(boolean isMyLocation) {
        this.isMyLocation = isMyLocation;
    }

    /**
     * Reads the District part first, then the flag, the radius, the map point, zoom and url,
     * matching the order of writeToParcel.
     */
    public LocationResult(Parcel in) {
        super(in);
        // The flag travels as an int written as 1 for true; any other value reads back as false.
        isMyLocation = in.readInt() == 1;
        // readValue pairs with writeValue and gives back null when the radius was null.
        radius = (Long) in.readValue(Long.class.getClassLoader());
        latitude = in.readString();
        longitude = in.readString();
        zoom = in.readInt();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int i) {
        super.writeToParcel(outParcel, i);
        outParcel.writeInt(isMyLocation ? 1 : 0);
        outParcel.writeValue(radius);
        outParcel.writeString(latitude);
        outParcel.writeString(longitude);
        outParcel.writeInt(zoom);
        outParcel.writeString(url);
    }

    /**
     * Rebuilds through the public Parcel constructor, which begins with super(in) so District
     * reads its part first.
     */
    public static Parcelable.Creator<LocationResult> CREATOR = new Parcelable.Creator<LocationResult>() {
        public LocationResult createFromParcel(Parcel in) {
            return new LocationResult(in);
        }

        public LocationResult[] newArray(int size) {
            return new LocationResult[size];
        }
    };

    /**
     * Null-safe string equality: two nulls match, and a null against a non-null value does not.
     */
    private static boolean compare(String one, String two) {
        return one == null ? two == null : one.equals(two);
    }

    /**
     * Only the three ids take part; name, details, coordinates, zoom, radius, url and the
     * my-location flag are ignored. For example, a result with cityId 5, regionId 2 and a null
     * districtId equals any other result with those same ids, even if its name or coordinates
     * differ.
     */
    @Override
    public boolean equals(Object comparable) {
        boolean result = false;
        if (comparable instanceof LocationResult) {
            LocationResult loc = (LocationResult) comparable;
            boolean resCityId = compare(this.cityId, loc.cityId);
            boolean resRegionId = compare(this.regionId, loc.regionId);
            boolean resDistrictId = compare(this.districtId, loc.districtId);
            result = resCityId && resRegionId && resDistrictId;
        }
        return result;
    }

    public Long getRadius() {
        return radius;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getZoom() {
        return zoom;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
