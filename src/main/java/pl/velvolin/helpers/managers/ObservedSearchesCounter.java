/*
 * Stores the observed-search count in Preferences under "observed_searches_count"; init must run
 * first to supply the application context.
 */
package pl.velvolin.helpers.managers;

import android.content.Context;

import pl.velvolin.helpers.Preferences;

/**
 * How many searches the user observes.
 */
public class ObservedSearchesCounter {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setCount(int count) {
        Preferences.put(context, "observed_searches_count", count);
    }
}
