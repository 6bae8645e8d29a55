// Stand-in for the Urban Airship SDK's push message.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
    private final Bundle extras;

    public PushMessage(Bundle extras) {
        this.extras = extras;
    }

    /** The push id. */
    public String getSendId() {
        return extras.getString("com.urbanairship.push.PUSH_ID");
    }

    /** The alert text. */
    public String getAlert() {
        return extras.getString("com.urbanairship.push.ALERT");
    }

    /** The push extras. */
    public Bundle getPushBundle() {
        return extras;
    }
}
