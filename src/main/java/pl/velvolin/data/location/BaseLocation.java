/*
 * Abstract base of the location levels. It holds the JSON fields for region id, name and details,
 * with unknown keys ignored, and the Parcelable code that writes them. Being abstract, it has no
 * CREATOR, so each subclass supplies its own. Each subclass also calls super in both its Parcel
 * constructor and writeToParcel, so its own fields follow these three.
 */
package pl.velvolin.data.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Common part of the location levels: the region id, the name and the details line shown under
 * it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseLocation implements Parcelable {

    @JsonProperty("region_id")
    protected String regionId;

    @JsonProperty("name")
    protected String name;

    @JsonProperty("details")
    protected String details;

    public BaseLocation() {
    }

    /**
     * Reads regionId, name, details: the order writeToParcel writes them. Subclasses read their
     * own fields after this part.
     */
    protected BaseLocation(Parcel in) {
        this.regionId = in.readString();
        this.name = in.readString();
        this.details = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A subclass that adds fields overrides this, calls it first, and then writes its own fields
     * in the order its constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.regionId);
        dest.writeString(this.name);
        dest.writeString(this.details);
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
