/*
 * Sends the event "listing_click" through CategoryPageTracker with no parameters, recorded as
 * "event listing_click".
 */
package pl.velvolin.tracker.trackers.pages.categories.listing;

import pl.velvolin.tracker.trackers.pages.categories.CategoryPageTracker;

public class ListingClickTracker extends CategoryPageTracker {

    public ListingClickTracker() {
        super("listing", "click");
    }
}
