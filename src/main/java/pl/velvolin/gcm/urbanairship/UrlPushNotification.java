/*
 * An Urban Airship notification factory built on a context, holding an icon resource id.
 */
package pl.velvolin.gcm.urbanairship;

import android.content.Context;

import com.urbanairship.push.notifications.NotificationFactory;

/**
 * Urban Airship's notifications of the app's pushes, under the app's icon.
 */
public class UrlPushNotification extends NotificationFactory {

    /**
     * The resource id given to setIcon; it is 0 until then.
     */
    private int icon;

    public UrlPushNotification(Context context) {
        super(context);
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
