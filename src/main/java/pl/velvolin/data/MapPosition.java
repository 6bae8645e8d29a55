package pl.velvolin.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

/**
 * An object providing methods to easly access data from json object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapPosition {

    @JsonProperty("map_lat")
    protected String latitude;

    @JsonProperty("map_lon")
    protected String longitude;

    public String getLatitudeStr() {
        return latitude;
    }

    public String getLongitudeStr() {
        return longitude;
    }


    /**
     * Text that fails to parse as a number yields 0 here instead of an error.
     */
    public double getLatitude() {
        return parseDoubleStrOrReturnZero(latitude);
    }

    public double getLongitude() {
        return parseDoubleStrOrReturnZero(longitude);
    }

    /**
     * Always builds a LatLng. Unparsable text becomes 0, unlike LocationPickData.getPosition,
     * which returns null.
     */
    public LatLng getPosition() {
        return new LatLng(getLatitude(), getLongitude());
    }

    /**
     * Missing text and text such as "abc" both give 0.0.
     */
    private double parseDoubleStrOrReturnZero(String doubleStr) {

        double toReturn = 0;
        try {
            toReturn = Double.parseDouble(doubleStr);

        } catch (NumberFormatException | NullPointerException ex) {
            // Ignore exception, just return zero
        }
        return toReturn;
    }

}
