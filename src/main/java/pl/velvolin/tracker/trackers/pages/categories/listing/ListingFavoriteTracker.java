/*
 * Sends the event "listing_favorite" through CategoryPageTracker with no parameters, recorded as
 * "event listing_favorite".
 */
package pl.velvolin.tracker.trackers.pages.categories.listing;

import pl.velvolin.tracker.trackers.pages.categories.CategoryPageTracker;

public class ListingFavoriteTracker extends CategoryPageTracker {

    public ListingFavoriteTracker() {
        super("listing", "favorite");
    }
}
