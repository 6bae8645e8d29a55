/*
 * Stores the push registration id in Preferences under "gcm_bound_id"; storing null removes the
 * key.
 */
package pl.velvolin.gcm;

import android.content.Context;

import pl.velvolin.helpers.Preferences;

/**
 * Remembers the push registration id the server has bound.
 */
public class GcmRegistrar {

    public static void register(Context context, String registrationId) {
        Preferences.put(context, "gcm_bound_id", registrationId);
    }
}
