/*
 * A Tracker subtype whose only addition is a static debug flag, false by default.
 */
package pl.velvolin.tracker;

public class EventTracker extends Tracker {

    public static boolean debug = false;
}
