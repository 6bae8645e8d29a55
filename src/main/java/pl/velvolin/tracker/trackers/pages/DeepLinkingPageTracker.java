/*
 * A TrackPage named "deeplinking" with no sub page; track() records "page deeplinking".
 */
package pl.velvolin.tracker.trackers.pages;

import pl.velvolin.tracker.trackers.TrackPage;

public class DeepLinkingPageTracker extends TrackPage {
    public DeepLinkingPageTracker() {
        super("deeplinking", null);
    }
}
