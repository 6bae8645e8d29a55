package pl.velvolin.tracker.listeners;

/**
 * Told of the pages and events the app tracks.
 */
public interface TrackerListener {
}
