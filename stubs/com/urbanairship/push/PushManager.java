// Stand-in for the Urban Airship SDK's push manager: keeps the notification factory it is given.
package com.urbanairship.push;

import com.urbanairship.push.notifications.NotificationFactory;

public class PushManager {
    public NotificationFactory factory;

    /** Sets the notification factory. */
    public void setNotificationFactory(NotificationFactory factory) {
        this.factory = factory;
    }

    /** Whether user notifications are on; off here. */
    public boolean getUserNotificationsEnabled() {
        return false;
    }
}
