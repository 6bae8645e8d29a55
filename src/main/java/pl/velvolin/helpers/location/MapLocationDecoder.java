/*
 * Parses an ad's map location text into a MapPosition, turning every failure into null.
 */
package pl.velvolin.helpers.location;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import pl.velvolin.data.MapPosition;

/**
 * Reads an ad's map location, sent as a JSON text {"map_lat","map_lon"}.
 */
public class MapLocationDecoder {

    /**
     * Null when there is no text or it is not such an object.
     */
    public static MapPosition decode(String mapLocation) {
        if (mapLocation == null || mapLocation.isEmpty()) {
            return null;
        }
        try {
            // Jackson's parse and mapping errors are IOExceptions, so malformed JSON also gives
            // null rather than throwing.
            return new ObjectMapper().readValue(mapLocation, MapPosition.class);
        } catch (IOException e) {
            return null;
        }
    }
}
