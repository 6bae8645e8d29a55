/*
 * Sorts incoming push intents by their extras: accepts reports whether any extra key begins with
 * the Urban Airship prefix.
 */
package pl.velvolin.gcm.urbanairship;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pl.velvolin.config.CountryConfig;

/**
 * Tells the pushes meant for Urban Airship from the app's own ones.
 */
public class PushIntentFilter {

    private static final String UA_KEY_PREFIX = "com.urbanairship";

    public static void init(Context context, CountryConfig settings) {
    }

    /**
     * True for a push that carries Urban Airship's own extras.
     */
    public static boolean accepts(Intent intent) {
        // An intent without extras is never accepted; otherwise the first key starting with
        // "com.urbanairship" makes the result true.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key.startsWith(UA_KEY_PREFIX)) {
                    return true;
                }
            }
        }
        return false;
    }
}
