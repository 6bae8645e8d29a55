/*
 * Sends the event "filters_search" through CategoryPageTracker with no parameters, recorded as
 * "event filters_search".
 */
package pl.velvolin.tracker.trackers.pages.categories.filters;

import pl.velvolin.tracker.trackers.pages.categories.CategoryPageTracker;

public class FiltersSearchTracker extends CategoryPageTracker {

    public FiltersSearchTracker() {
        super("filters", "search");
    }
}
