/*
 * Sends the event "listing_view" through CategoryPageTracker with no parameters, recorded as
 * "event listing_view".
 */
package pl.velvolin.tracker.trackers.pages.categories.listing;

import pl.velvolin.tracker.trackers.pages.categories.CategoryPageTracker;

public class ListingViewTracker extends CategoryPageTracker {

    public ListingViewTracker() {
        super("listing", "view");
    }
}
