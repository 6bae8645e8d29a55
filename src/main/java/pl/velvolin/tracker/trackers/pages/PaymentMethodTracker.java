/*
 * A TrackPage named "payment_method" with no sub page; track() records "page payment_method".
 */
package pl.velvolin.tracker.trackers.pages;

import pl.velvolin.tracker.trackers.TrackPage;

public class PaymentMethodTracker extends TrackPage {

    public PaymentMethodTracker() {
        super("payment_method", null);
    }
}
