// Stand-in for the Urban Airship SDK's entry point.
package com.urbanairship;

import com.urbanairship.push.PushManager;

public class UAirship {
    private static final UAirship instance = new UAirship();
    private final PushManager pushManager = new PushManager();

    /** The shared instance. */
    public static UAirship shared() {
        return instance;
    }

    /** Its push manager. */
    public PushManager getPushManager() {
        return pushManager;
    }
}
