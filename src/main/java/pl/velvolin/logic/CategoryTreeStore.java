package pl.velvolin.logic;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.helpers.Preferences;

/**
 * Process-wide values that the start and the sync services share.
 */
public class CategoryTreeStore {

    private static String deviceToken;
    private static String parametersVersion = "";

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
}
