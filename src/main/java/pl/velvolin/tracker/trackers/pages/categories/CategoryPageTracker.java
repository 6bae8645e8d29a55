/*
 * Builds its event name once from origin and action, then sends it without parameters each time
 * track() runs.
 */
package pl.velvolin.tracker.trackers.pages.categories;

import android.content.Context;

import pl.velvolin.tracker.trackers.Tracker;

/**
 * One action on a page opened from a listing or from the filters; sent as the event
 * "origin_action", e.g. "listing_share".
 */
public abstract class CategoryPageTracker extends Tracker {

    private final String event;

    protected CategoryPageTracker(String origin, String action) {
        // Example: origin "filters" with action "view" gives "filters_view".
        event = origin + "_" + action;
    }

    @Override
    public void track(Context context) {
        pl.velvolin.tracker.Tracker.trackEvent(context, event);
    }
}
