/*
 * Serializable, so it can travel as an intent extra and as a fragment argument, as the map screen
 * passes it. getPosition builds a new LatLng from the fields on each call.
 */
package pl.norravia.location.map.data.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A named place on the map.
 */
public class MapObject implements Serializable {
    public String name;
    public double latitude;
    public double longitude;

    public MapObject(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }
}
