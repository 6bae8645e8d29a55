/*
 * A TrackPage named "payment_success" with no sub page; its track() records "page
 * payment_success".
 */
package pl.velvolin.tracker.trackers.pages;

import pl.velvolin.tracker.trackers.TrackPage;

public class PaymentSuccessTracker extends TrackPage {

    public PaymentSuccessTracker() {
        super("payment_success", null);
    }
}
