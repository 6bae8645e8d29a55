/*
 * Reports a page named "payment_multipay" whose sub-page is left null for None or set to "posted"
 * for Posted.
 */
package pl.velvolin.tracker.trackers.pages;

import pl.velvolin.tracker.trackers.TrackPage;

public class PaymentMultipayTrackPage extends TrackPage {
    public enum Type {
        None, Posted
    }

    public PaymentMultipayTrackPage(Type type) {
        super("payment_multipay", null);
        switch (type) {
            case None:
                setSubPage(null);
                break;
            case Posted:
                setSubPage("posted");
                break;
        }
    }
}
