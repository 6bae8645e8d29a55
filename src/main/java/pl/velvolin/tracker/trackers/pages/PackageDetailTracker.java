/*
 * A TrackPage named "package_detail" with no sub page; track() records "page package_detail".
 */
package pl.velvolin.tracker.trackers.pages;

import pl.velvolin.tracker.trackers.TrackPage;

public class PackageDetailTracker extends TrackPage {

    public PackageDetailTracker() {
        super("package_detail", null);
    }
}
