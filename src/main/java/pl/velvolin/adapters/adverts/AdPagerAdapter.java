/*
 * Pages through ads for FragmentStatePagerAdapter, making an AdDetailsFragment per position and
 * remembering the live pages in a SparseArray keyed by position, so callers can reach them through
 * getFragment and getFragments. instantiateItem records a page and destroyItem forgets it, so the
 * array holds only pages that currently exist.
 */
package pl.velvolin.adapters.adverts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pl.velvolin.data.ad.Ad;
import pl.velvolin.fragments.advert.AdDetailsRefreshable;
import pl.velvolin.fragments.myaccount.AdDetailsFragment;

/**
 * One details page per ad and, while more ads exist than are loaded, one more page after them that
 * waits for the next ads and becomes the first of them.
 */
public class AdPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Ad> ads;
    private int totalAds;
    private boolean allowContact = true;
    private boolean openedFromCategories = true;
    private final SparseArray<AdDetailsRefreshable> fragments = new SparseArray<>();

    public AdPagerAdapter(FragmentManager fm, ArrayList<Ad> ads, int totalAds) {
        super(fm);
        this.ads = ads;
        this.totalAds = totalAds;
    }

    public void setOptions(boolean allowContact, boolean openedFromCategories) {
        this.allowContact = allowContact;
        this.openedFromCategories = openedFromCategories;
    }

    @Override
    public int getCount() {
        // For example, 20 loaded of 57 gives 21 pages, the last with no ad; 57 of 57 gives 57.
        return ads.size() + (totalAds > ads.size() ? 1 : 0);
    }

    @Override
    public Fragment getItem(int position) {
        Ad ad = position < ads.size() ? ads.get(position) : null;
        return AdDetailsFragment.newInstance(ad, allowContact, openedFromCategories);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Also returns a page the base class already holds, so restored pages are recorded too;
        // every page must be an AdDetailsRefreshable or this cast fails.
        AdDetailsRefreshable fragment = (AdDetailsRefreshable) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The page at the position, or null when it is not created.
     */
    public AdDetailsRefreshable getFragment(int position) {
        return fragments.get(position);
    }

    public List<AdDetailsRefreshable> getFragments() {
        List<AdDetailsRefreshable> list = new ArrayList<>();
        // SparseArray keeps its keys sorted, so the list runs in page order.
        for (int i = 0; i < fragments.size(); i++) {
            list.add(fragments.valueAt(i));
        }
        return list;
    }

    public void setTotalAds(int totalAds) {
        // Does not notify the pager; the new count shows at the next notifyDataSetChanged, so call
        // this before setAds.
        this.totalAds = totalAds;
    }

    public void setAds(ArrayList<Ad> ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }
}
