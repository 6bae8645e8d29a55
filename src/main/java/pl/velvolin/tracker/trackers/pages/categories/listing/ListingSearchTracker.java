/*
 * Sends the event "listing_search" through CategoryPageTracker with no parameters, recorded as
 * "event listing_search".
 */
package pl.velvolin.tracker.trackers.pages.categories.listing;

import pl.velvolin.tracker.trackers.pages.categories.CategoryPageTracker;

public class ListingSearchTracker extends CategoryPageTracker {

    public ListingSearchTracker() {
        super("listing", "search");
    }
}
