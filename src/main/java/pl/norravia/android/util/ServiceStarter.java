/*
 * Starts the given service class with an explicit intent built from the context.
 */
package pl.norravia.android.util;

import android.content.Context;
import android.content.Intent;

public class ServiceStarter {

    public static void start(Context context, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }
}
