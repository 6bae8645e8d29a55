// Stand-in for the Facebook SDK initialiser (shrunk name kept as the app calls it): it keeps the
// application id it is given and contacts nothing.
package com.facebook;

import android.content.Context;

public class f {

    public static boolean initialized;
    public static String applicationId;

    public static void a(Context context) {
        initialized = true;
    }

    public static void a(String appId) {
        applicationId = appId;
    }
}
