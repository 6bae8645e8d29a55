/*
 * Posts each toast to the main looper so callers on any thread can show one. A string id is
 * resolved on the caller's thread.
 */
package pl.norravia.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from any thread.
 */
public class ToastUtil {

    public static void show(Context context, int textId) {
        show(context, context.getString(textId));
    }

    public static void show(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast from holding on to an activity.
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
