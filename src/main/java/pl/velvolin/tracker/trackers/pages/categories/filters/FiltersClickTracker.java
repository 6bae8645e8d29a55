/*
 * Sends the event "filters_click" through CategoryPageTracker with no parameters, recorded as
 * "event filters_click".
 */
package pl.velvolin.tracker.trackers.pages.categories.filters;

import pl.velvolin.tracker.trackers.pages.categories.CategoryPageTracker;

public class FiltersClickTracker extends CategoryPageTracker {

    public FiltersClickTracker() {
        super("filters", "click");
    }
}
