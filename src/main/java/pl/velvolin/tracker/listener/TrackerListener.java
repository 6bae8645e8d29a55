/*
 * Re-exposes the listeners TrackerListener under this package, adding no methods.
 */
package pl.velvolin.tracker.listener;

public interface TrackerListener extends pl.velvolin.tracker.listeners.TrackerListener {
}
