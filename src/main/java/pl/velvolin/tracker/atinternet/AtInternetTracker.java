/*
 * Holds the site id in a static field; init() and refresh() both just replace it and ignore the
 * Context.
 */
package pl.velvolin.tracker.atinternet;

import android.content.Context;

/**
 * Hits go to the country's AT Internet site; the site in use is kept here.
 */
public class AtInternetTracker {

    public static String site;

    public static void init(Context context, String siteId) {
        site = siteId;
    }

    public static void refresh(Context context, String siteId) {
        site = siteId;
    }
}
