/*
 * Sends the event "listing_share" through CategoryPageTracker with no parameters, recorded as
 * "event listing_share".
 */
package pl.velvolin.tracker.trackers.pages.categories.listing;

import pl.velvolin.tracker.trackers.pages.categories.CategoryPageTracker;

public class ListingShareTracker extends CategoryPageTracker {

    public ListingShareTracker() {
        super("listing", "share");
    }
}
