/*
 * Sends the event "filters_view" through CategoryPageTracker with no parameters, recorded as
 * "event filters_view".
 */
package pl.velvolin.tracker.trackers.pages.categories.filters;

import pl.velvolin.tracker.trackers.pages.categories.CategoryPageTracker;

public class FiltersViewTracker extends CategoryPageTracker {

    public FiltersViewTracker() {
        super("filters", "view");
    }
}
