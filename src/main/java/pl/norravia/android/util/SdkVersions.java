/*
 * Compares the running platform's API level with Honeycomb (API 11).
 */
package pl.norravia.android.util;

import android.os.Build;

/**
 * Checks of the platform version the app runs on.
 */
public class SdkVersions {

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
