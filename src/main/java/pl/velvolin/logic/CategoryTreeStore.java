/*
 * Keeps shared values in two ways. The device token, parameters version, nearest locations and
 * last position live in static fields and are lost with the process. The category tree version,
 * push registration id and sign-in flag go to Preferences and survive restarts.
 */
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
    /**
     * ParametersLoader.load appends this to the cache key of the saved definitions, so each
     * version is cached under its own key.
     */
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
        // One key per country: country pl stores under category_tree_version_pl, so switching
        // countries keeps each country's version.
        Preferences.put(TablicaApplication.getAppContext(), "category_tree_version_" + country, version);
    }

    /**
     * The cities nearest to the user's last position; null when the lookup failed.
     */
    public static void setLocations(List<LocationAutocompleteData> nearest) {
        // Replaced on each call, null included, so a failed lookup clears the earlier list.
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

    /**
     * The device's push registration id, kept across starts.
     */
    public static void setRegistrationId(String id) {
        Preferences.put(TablicaApplication.getAppContext(), "gcm_registration_id", id);
    }

    public static String getRegistrationId() {
        return Preferences.getString(TablicaApplication.getAppContext(), "gcm_registration_id");
    }

    /**
     * Set when the user signs in: on the sign-in screen, by a link's autologin, or when a web
     * page reports a signed-in user.
     */
    public static void setUserLoggedIn(boolean loggedIn) {
        // Stored as 1 or 0, and isUserLoggedIn counts only 1 as signed in.
        Preferences.put(TablicaApplication.getAppContext(), "user_logged_in", loggedIn ? 1 : 0);
    }

    public static boolean isUserLoggedIn() {
        return Preferences.get(TablicaApplication.getAppContext(), "user_logged_in") == 1;
    }
}
