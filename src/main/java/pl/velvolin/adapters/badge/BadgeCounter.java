/*
 * Sets the launcher icon's badge by broadcasting the count with the app's package and launch
 * activity class; nothing waits for an answer.
 */
package pl.velvolin.adapters.badge;

import android.content.Context;
import android.content.Intent;

import pl.velvolin.application.TablicaApplication;

/**
 * The count on the app's launcher icon.
 */
public class BadgeCounter {

    /**
     * Sends the launchers' badge broadcast for the app's launch screen.
     */
    public static void setCount(int count) {
        Context context = TablicaApplication.getAppContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // With no launch activity the class name is sent as null instead of failing.
        intent.putExtra("badge_count_class_name", launch == null ? null : launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
