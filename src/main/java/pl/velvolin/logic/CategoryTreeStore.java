package pl.velvolin.logic;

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
}
