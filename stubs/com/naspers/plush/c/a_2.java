// Stand-in for the Plush SDK's notification factory (shrunk name kept as the app calls it).
package com.naspers.plush.c;

import android.content.Context;

import com.urbanairship.push.notifications.NotificationFactory;

public class a_2 extends NotificationFactory {
    public a_2(Context context) {
        super(context);
    }
}
