/*
 * Sends the event "posting_form" through the static Tracker, named in full because the superclass
 * shares its name.
 */
package pl.velvolin.tracker.trackers.events;

import android.content.Context;

import pl.velvolin.tracker.trackers.Tracker;

/**
 * Posting a new ad started.
 */
public class PostAdTracker extends Tracker {

    @Override
    public void track(Context context) {
        pl.velvolin.tracker.Tracker.trackEvent(context, "posting_form");
    }
}
