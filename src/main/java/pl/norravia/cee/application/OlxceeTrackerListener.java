/*
 * A TrackerListener that adds no members or behaviour of its own.
 */
package pl.norravia.cee.application;

import pl.velvolin.tracker.listener.TrackerListener;

public class OlxceeTrackerListener implements TrackerListener {
}
