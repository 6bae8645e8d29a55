/*
 * An empty implementation; the interface it implements declares no methods.
 */
package pl.velvolin.tracker.listeners;

public class DefaultTrackerListener implements TrackerListener {
}
