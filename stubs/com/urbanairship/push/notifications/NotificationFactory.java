// Stand-in for the Urban Airship SDK's notification factory base class.
package com.urbanairship.push.notifications;

import android.content.Context;

public class NotificationFactory {
    private final Context context;

    public NotificationFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
