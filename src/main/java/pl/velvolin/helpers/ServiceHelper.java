/*
 * Finds a running service by the end of its class name.
 */
package pl.velvolin.helpers;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceHelper {

    /**
     * True when a running service of this app has the given simple class name.
     */
    public static boolean isServiceRunning(Context context, String simpleClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // The dot keeps the match to whole names: "a.b.SyncService" matches "SyncService",
            // while "a.b.MySyncService" does not.
            if (service.service.getClassName().endsWith("." + simpleClassName)) {
                return true;
            }
        }
        return false;
    }
}
