/*
 * Sends the event "reply_form" through the static Tracker, named in full because the superclass
 * shares its name.
 */
package pl.velvolin.tracker.trackers.events;

import android.content.Context;

import pl.velvolin.tracker.trackers.Tracker;

/**
 * The contact form of an ad was opened.
 */
public class ContactTracker extends Tracker {

    @Override
    public void track(Context context) {
        pl.velvolin.tracker.Tracker.trackEvent(context, "reply_form");
    }
}
