/*
 * Base class for each page of the ad pager. Each page keeps a ready flag and a toolbar alpha for
 * the pager to read. It also declares the hooks the pager calls: setAd and setLoadingFinished feed
 * the page its ad or the end of loading, refreshObservedState and refresh redraw it, and
 * handleBackPressed and onPageScrolling are optional overrides.
 */
package pl.velvolin.fragments.advert;

import android.support.v4.app.Fragment;

import pl.velvolin.data.ad.Ad;

/**
 * A page of the ad pager: one ad's details, or the page that waits for the next ads.
 */
public abstract class AdDetailsRefreshable extends Fragment {

    /**
     * Set once the page shows its ad, so the pager may blend its toolbar.
     */
    public boolean ready;

    /**
     * Starts at 1.0, fully opaque, and stays there until setToolbarAlpha changes it.
     */
    protected float toolbarAlpha = 1.0f;

    public float getToolbarAlpha() {
        return toolbarAlpha;
    }

    public void setToolbarAlpha(float alpha) {
        toolbarAlpha = alpha;
    }

    /**
     * The page is being swiped.
     */
    public void onPageScrolling() {
    }

    /**
     * The observed state of some ad changed; the page shows the current one.
     */
    public abstract void refreshObservedState();

    /**
     * True when the page consumed the back press.
     */
    public boolean handleBackPressed() {
        // By default the press is never consumed; pages with their own back handling override
        // this.
        return false;
    }

    public abstract void setAd(Ad ad);

    /**
     * The next ads were asked for and the answer came; a page still without an ad has none to show.
     */
    public abstract void setLoadingFinished(boolean finished);

    public abstract void refresh();
}
