/*
 * A TrackPage named "payment_tpay_init" with no sub page; track() records "page
 * payment_tpay_init".
 */
package pl.velvolin.tracker.trackers.pages;

import pl.velvolin.tracker.trackers.TrackPage;

public class TpayInitTracker extends TrackPage {

    public TpayInitTracker() {
        super("payment_tpay_init", null);
    }
}
