/*
 * A swipeable ad-detail screen: a ViewPager with AdPagerAdapter shows ads handed over through the
 * static CurrentAdsController.ads and opens at the intent's "position". A view-less
 * DownloadFragment, tagged "downloadFragment", holds the ad list, the total count and the
 * next-page URL. Selecting the last loaded page asks it for the next page, and onAdsRefreshed and
 * onLoadingFinished copy its state into the adapter. Leaving by back or up runs returnResult,
 * which puts the ads back into CurrentAdsController.ads and reports position, URL and total to the
 * caller. An ObservedAdReceiver is registered only between onResume and onPause.
 */
package pl.velvolin.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import pl.norravia.android.util.ToastUtil;
import pl.velvolin.R;
import pl.velvolin.adapters.adverts.AdPagerAdapter;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.bus.CurrentAdsController;
import pl.velvolin.fragments.advert.AdDetailsRefreshable;
import pl.velvolin.fragments.advert.DownloadFragment;
import pl.velvolin.interfaces.AdEndListener;
import pl.velvolin.receivers.ObservedAdReceiver;

public class AdActivity extends BaseActivity implements ToolbarHolder, AdsChangeListener, AdEndListener {

    public static final String TAG = AdActivity.class.getSimpleName();

    /**
     * The total number of ads in the listing; while ads.size() is below it, more pages can be
     * requested.
     */
    protected int totalAds;
    protected ObservedAdReceiver receiver;
    private DownloadFragment downloadFragment;
    /**
     * onAdsRefreshed replaces this list object rather than mutating it, then hands the new list to
     * the adapter.
     */
    protected ArrayList<Ad> ads = new ArrayList<>();
    private AdPagerAdapter pagerAdapter;
    private ViewPager pager;
    /**
     * The selected page index; written by onPageSelected and saved in onSaveInstanceState.
     */
    private int position;
    private String nextAdvertPageUrl;
    private Toolbar toolbar;
    /**
     * This flag and allowContact reach the pager adapter only through setOptions in onCreate.
     */
    private boolean openedFromCategories = true;
    private boolean allowContact = true;
    /**
     * Carried across recreation through the saved state under "adEventHistory".
     */
    private HashMap<String, Boolean> adEventHistory = new HashMap<>();

    protected boolean focusOnMessage = false;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int page) {
            position = page;
            // Paging is triggered only from the last loaded page and only while more ads exist.
            // For example, with 20 loaded and a total of 45, selecting page 19 calls loadMoreAds.
            if (page >= ads.size() - 1) {
                if (totalAds > ads.size()) {
                    loadMoreAds();
                }
            }
        }

        @Override
        public void onPageScrolled(int page, float offset, int offsetPixels) {
            // Either fragment may be missing, for example page + 1 past the end, so both are
            // null-checked, and ready gates the blend until each page can supply its alpha.
            AdDetailsRefreshable currentPage = pagerAdapter.getFragment(page);
            AdDetailsRefreshable nextPage = pagerAdapter.getFragment(page + 1);
            if (currentPage != null && currentPage.ready) {
                if (nextPage != null && nextPage.ready) {
                    // blend the value of both neighbouring pages by scroll offset
                    float alpha = (1.0f - offset) * currentPage.getToolbarAlpha() + offset * nextPage.getToolbarAlpha();
                    // Only the left page receives the blended value. For example, offset 0.25 with
                    // alphas 1.0 and 0.0 gives 0.75.
                    currentPage.setToolbarAlpha(alpha);
                }
            }
            // Only mid-swipe offsets strictly between 0.05 and 0.95 notify the pages. An offset of
            // 0.02 or 0.97 is ignored.
            if (offset > 0.05 && offset < 0.95) {
                if (nextPage != null) {
                    nextPage.onPageScrolling();
                }
                if (currentPage != null) {
                    currentPage.onPageScrolling();
                }
            }
        }
    };

    ObservedAdReceiver.ObservedAdListener observedListener = new ObservedAdReceiver.ObservedAdListener() {
        @Override
        public void onObservedStateChanged(String adId, boolean success) {
            if (success) {
                ToastUtil.show(AdActivity.this, R.string.added_to_observed);
            } else {
                ToastUtil.show(AdActivity.this, R.string.removed_from_observed);
            }

            // Every live page refreshes its observed indicator, and the menu is rebuilt so its
            // state follows the change.
            for (AdDetailsRefreshable adDetailsRefreshable : pagerAdapter.getFragments()) {
                adDetailsRefreshable.refreshObservedState();
            }

            supportInvalidateOptionsMenu();

        }

        @Override
        public void onError(String message) {
            ToastUtil.show(AdActivity.this, message);
            // The menu is rebuilt on failure too, returning it to the state the activity reports.
            supportInvalidateOptionsMenu();
        }
    };

    @Override
    public void onBackPressed() {
        // The current page gets the first chance to consume back. Only when it declines, or no
        // fragment exists, is the result set and the activity closed.
        AdDetailsRefreshable currentDetailsFragment = pagerAdapter.getFragment(pager.getCurrentItem());
        if (currentDetailsFragment == null || !currentDetailsFragment.handleBackPressed()) {
            returnResult();
            super.onBackPressed();
        }
    }

    /**
     * The possibly extended ad list goes back through the static CurrentAdsController.ads, not
     * through the intent. The intent carries only position, adUrl and totalAds. This must run
     * before finish so that setResult takes effect.
     */
    private void returnResult() {
        final Intent result = new Intent();
        CurrentAdsController.ads = downloadFragment.getAds();
        result.putExtra("position", pager.getCurrentItem());
        result.putExtra("adUrl", downloadFragment.getAdUrl());
        result.putExtra("totalAds", downloadFragment.getTotalAds());
        setResult(RESULT_OK, result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);

        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        toolbar.setDrawingCacheBackgroundColor(Color.BLUE);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(null);
        }

        pager = (ViewPager) findViewById(R.id.pager);

        // Keeps one page on each side alive, so the neighbour read in onPageScrolled usually
        // exists during a swipe.
        pager.setOffscreenPageLimit(1);
        final Intent intent = getIntent();
        openedFromCategories = intent.getBooleanExtra("openedFromCategories", true);

        // Five dp converted to pixels for the screen density; at density 2.0 the page margin is 10
        // px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getResources().getDisplayMetrics());
        pager.setPageMargin(px);

        if (savedInstanceState == null) {
            // The static list is read once and then cleared, so a later launch without a fresh
            // hand-over starts with an empty list.
            if (CurrentAdsController.ads != null) {
                ads.addAll(CurrentAdsController.ads);
                CurrentAdsController.ads = null;
            }

            position = intent.getIntExtra("position", 0);
            nextAdvertPageUrl = intent.getStringExtra("nextAdvertPageUrl");
            // When "numberOfAllAds" is missing, the total equals the loaded count, so totalAds >
            // ads.size() never holds and no paging happens.
            totalAds = intent.getIntExtra("numberOfAllAds", ads.size());
            focusOnMessage = intent.getBooleanExtra("focus_on_message", false);

            downloadFragment = DownloadFragment.newInstance(ads, nextAdvertPageUrl, totalAds);
            // Added with a tag and no container, so after recreation the else branch finds the
            // same instance by that tag.
            getSupportFragmentManager().beginTransaction().add(downloadFragment, "downloadFragment").commit();
        } else {
            // On recreation, ads and totalAds come from the fragment, while position and
            // adEventHistory come from the bundle. focusOnMessage keeps its false default.
            downloadFragment = (DownloadFragment) getSupportFragmentManager().findFragmentByTag("downloadFragment");
            ads.addAll(downloadFragment.getAds());
            totalAds = downloadFragment.getTotalAds();
            position = savedInstanceState.getInt("position", 0);
            adEventHistory = (HashMap<String, Boolean>) savedInstanceState.getSerializable("adEventHistory");
        }

        // Must run after ads and totalAds are filled, because the adapter is built from them.
        pagerAdapter = createPagerAdapter();
        pagerAdapter.setOptions(allowContact, openedFromCategories);
        pager.setAdapter(pagerAdapter);
        // The listener is attached only after this jump, so opening on the last loaded page does
        // not by itself call loadMoreAds.
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(pageChangeListener);

        if (focusOnMessage) {
            // The lookup runs 100 ms later, once the pager has had a chance to attach page views.
            // If R.id.message is still absent, focus is skipped.
            pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View messageView = findViewById(R.id.message);
                    if (messageView != null) {
                        messageView.requestFocus();
                    }
                }
            }, 100);
        }
    }

    /**
     * Overridable hook, called once in onCreate with the current ads and totalAds.
     */
    protected AdPagerAdapter createPagerAdapter() {
        return new AdPagerAdapter(getSupportFragmentManager(), ads, totalAds);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("adverts", ads);
        outState.putInt("position", position);
        outState.putSerializable("adEventHistory", adEventHistory);
    }

    @Override
    public void loadMoreAds() {
        downloadFragment.loadNextPage();
    }

    @Override
    public void onAdsRefreshed() {
        // If the list grew, the first page past the old end gets its ad directly when its fragment
        // already exists. For example, going from 20 to 40 ads passes ads.get(20) to page 20. The
        // new total and list then go to the adapter.
        int sizeBefore = ads.size();
        ads = new ArrayList<Ad>();
        ads.addAll(downloadFragment.getAds());
        if (ads.size() > sizeBefore) {
            AdDetailsRefreshable waitingPage = pagerAdapter.getFragment(sizeBefore);
            if (waitingPage != null) {
                waitingPage.setAd(ads.get(sizeBefore));
            }
        }
        totalAds = downloadFragment.getTotalAds();
        pagerAdapter.setTotalAds(totalAds);
        pagerAdapter.setAds(ads);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up works like back without asking the page first: it sets the result and finishes. Other
        // items return false without calling the superclass.
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                returnResult();
                finish();
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is made on each resume and paired with unregister in onPause, so
        // broadcasts are handled only while the screen is in the foreground.
        receiver = new ObservedAdReceiver(observedListener);
        receiver.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        receiver.unregister(this);
    }

    @Override
    public void onLoadingFinished() {
        // Marks the page at index ads.size(), the first one past the loaded list, as done loading.
        // With 20 ads, that is page 20.
        int sizeBefore = ads.size();
        AdDetailsRefreshable waitingPage = pagerAdapter.getFragment(sizeBefore);
        if (waitingPage != null) {
            waitingPage.setLoadingFinished(true);
        }
    }
}
