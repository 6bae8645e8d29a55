/*
 * Sends the event "filters_favorite" through CategoryPageTracker with no parameters, recorded as
 * "event filters_favorite".
 */
package pl.velvolin.tracker.trackers.pages.categories.filters;

import pl.velvolin.tracker.trackers.pages.categories.CategoryPageTracker;

public class FiltersFavoriteTracker extends CategoryPageTracker {

    public FiltersFavoriteTracker() {
        super("filters", "favorite");
    }
}
