/*
 * A TrackPage named "payment_tpay_pin" with no sub page; track() records "page payment_tpay_pin".
 */
package pl.velvolin.tracker.trackers.pages;

import pl.velvolin.tracker.trackers.TrackPage;

public class TpayPinTracker extends TrackPage {

    public TpayPinTracker() {
        super("payment_tpay_pin", null);
    }
}
