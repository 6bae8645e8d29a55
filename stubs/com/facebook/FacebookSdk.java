// Stand-in for the Facebook SDK's FacebookSdk: it keeps the application id it is given and
// contacts nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static boolean initialized;
    public static String applicationId;

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static void setApplicationId(String appId) {
        applicationId = appId;
    }
}
