/*
 * Subclasses need a public no-argument constructor, since TrackerHelper.track creates them by
 * reflection.
 */
package pl.velvolin.tracker.trackers;

import android.content.Context;

/**
 * One kind of hit the app sends; TrackerHelper creates and sends it.
 */
public abstract class Tracker {

    public abstract void track(Context context);
}
