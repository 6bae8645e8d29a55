/*
 * Chooses a set of analytics trackers for a fragment from the kind of fragment that directly hosts
 * it, then fires the matching tracker for each user action. The constructor decides origin and
 * trackers once. Each track method asks the chosen PageTrackers for a Tracker and hands it to
 * track, which needs both a tracker and the activity context. When the fragment is null, or its
 * parent is neither a listing nor a filter fragment, NullTrackers returns null for every action,
 * so every call does nothing.
 */
package pl.velvolin.tracker.trackers.pages.categories;

import android.content.Context;
import android.support.v4.app.Fragment;

import pl.velvolin.fragments.FilterFragment;
import pl.velvolin.fragments.recycler.RecyclerListingFragment;
import pl.velvolin.tracker.trackers.Tracker;
import pl.velvolin.tracker.trackers.pages.categories.filters.FiltersClickTracker;
import pl.velvolin.tracker.trackers.pages.categories.filters.FiltersFavoriteTracker;
import pl.velvolin.tracker.trackers.pages.categories.filters.FiltersSearchTracker;
import pl.velvolin.tracker.trackers.pages.categories.filters.FiltersShareTracker;
import pl.velvolin.tracker.trackers.pages.categories.filters.FiltersViewTracker;
import pl.velvolin.tracker.trackers.pages.categories.listing.ListingClickTracker;
import pl.velvolin.tracker.trackers.pages.categories.listing.ListingFavoriteTracker;
import pl.velvolin.tracker.trackers.pages.categories.listing.ListingSearchTracker;
import pl.velvolin.tracker.trackers.pages.categories.listing.ListingShareTracker;
import pl.velvolin.tracker.trackers.pages.categories.listing.ListingViewTracker;

public class CategoryTrackPageManager {

    protected Context context;
    /**
     * Records which kind of parent was detected. It is set in the constructor together with
     * trackers and does not change afterwards.
     */
    protected CategoryTrackPageManager.OpenOrigin origin;
    protected CategoryTrackPageManager.PageTrackers trackers;

    /**
     * Starts as None with NullTrackers, so a null fragment or an unrecognised parent leaves the
     * manager silent. For example, a fragment whose parent is a RecyclerListingFragment gets
     * origin Listing and ListingTrackers. Only the direct parent is checked, not higher ancestors.
     */
    public CategoryTrackPageManager(Fragment fragment) {
        origin = OpenOrigin.None;
        trackers = new NullTrackers();
        if (fragment != null) {
            Fragment parentFragment = fragment.getParentFragment();
            if (parentFragment instanceof RecyclerListingFragment) {
                origin = OpenOrigin.Listing;
                trackers = new ListingTrackers();
            } else if (parentFragment instanceof FilterFragment) {
                origin = OpenOrigin.Filters;
                trackers = new FiltersTrackers();
            }
            // Context is taken only when a fragment is given. getActivity returns null for a
            // fragment that is not attached, and track then skips every event.
            context = fragment.getActivity();
        }
    }

    /**
     * In the Listing and Filters sets, each call builds a new tracker object; nothing is cached
     * between calls.
     */
    public void trackView() {
        track(trackers.viewTracker());
    }

    public void trackSearch() {
        track(trackers.searchTracker());
    }

    public void trackShare() {
        track(trackers.shareTracker());
    }

    public void trackFavorite() {
        track(trackers.favoriteTracker());
    }

    public void trackClick() {
        track(trackers.clickTracker());
    }

    /**
     * Skips silently when the tracker is null (the NullTrackers case) or when no context was
     * captured.
     */
    private void track(Tracker tracker) {
        if (tracker != null && context != null) {
            tracker.track(context);
        }
    }


    public enum OpenOrigin { None, Listing, Filters }

    /**
     * Has one factory method per tracked action. A null return means the action is not tracked.
     */
    public interface PageTrackers {
        Tracker viewTracker();
        Tracker searchTracker();
        Tracker shareTracker();
        Tracker favoriteTracker();
        Tracker clickTracker();
    }

    /**
     * This is an inner (non-static) class, so each instance keeps a reference to the manager that
     * created it.
     */
    public class FiltersTrackers implements PageTrackers {
        @Override
        public Tracker viewTracker() {
            return new FiltersViewTracker();
        }

        @Override
        public Tracker searchTracker() {
            return new FiltersSearchTracker();
        }

        @Override
        public Tracker shareTracker() {
            return new FiltersShareTracker();
        }

        @Override
        public Tracker favoriteTracker() {
            return new FiltersFavoriteTracker();
        }

        @Override
        public Tracker clickTracker() {
            return new FiltersClickTracker();
        }
    }

    public class ListingTrackers implements PageTrackers {
        @Override
        public Tracker viewTracker() {
            return new ListingViewTracker();
        }

        @Override
        public Tracker searchTracker() {
            return new ListingSearchTracker();
        }

        @Override
        public Tracker shareTracker() {
            return new ListingShareTracker();
        }

        @Override
        public Tracker favoriteTracker() {
            return new ListingFavoriteTracker();
        }

        @Override
        public Tracker clickTracker() {
            return new ListingClickTracker();
        }
    }


    /**
     * Returns null for every action so that track ignores it. It is the default when no known
     * parent is found.
     */
    public class NullTrackers implements PageTrackers {
        @Override
        public Tracker viewTracker() {
            return null;
        }

        @Override
        public Tracker searchTracker() {
            return null;
        }

        @Override
        public Tracker shareTracker() {
            return null;
        }

        @Override
        public Tracker favoriteTracker() {
            return null;
        }

        @Override
        public Tracker clickTracker() {
            return null;
        }
    }
}
