/*
 * Sends the event "filters_share" through CategoryPageTracker with no parameters, recorded as
 * "event filters_share".
 */
package pl.velvolin.tracker.trackers.pages.categories.filters;

import pl.velvolin.tracker.trackers.pages.categories.CategoryPageTracker;

public class FiltersShareTracker extends CategoryPageTracker {

    public FiltersShareTracker() {
        super("filters", "share");
    }
}
