package pl.velvolin.logic;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.LocationAutocompleteData;
import pl.velvolin.helpers.Preferences;

/**
 * Process-wide values that the start and the sync services share.
 */
public class CategoryTreeStore {

    private static String deviceToken;
    private static String parametersVersion = "";
    private static List<LocationAutocompleteData> locations;
    private static LatLng lastLatLng;

    public static void setDeviceToken(String token) {
        deviceToken = token;
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    public static String getParametersVersion() {
        return parametersVersion;
    }

    public static void setParametersVersion(String version) {
        parametersVersion = version;
    }

    /**
     * The category tree version last reported for the country.
     */
    public static void setCategoryTreeVersion(String version, String country) {
        Preferences.put(TablicaApplication.getAppContext(), "category_tree_version_" + country, version);
    }

    /**
     * The cities nearest to the user's last position; null when the lookup failed.
     */
    public static void setLocations(List<LocationAutocompleteData> nearest) {
        locations = nearest;
    }

    public static List<LocationAutocompleteData> getLocations() {
        return locations;
    }

    public static void setLastLatLng(LatLng latLng) {
        lastLatLng = latLng;
    }

    public static LatLng getLastLatLng() {
        return lastLatLng;
    }
}
