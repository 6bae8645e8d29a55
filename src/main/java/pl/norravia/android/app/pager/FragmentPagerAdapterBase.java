/*
 * Keeps a map from position to fragment beside FragmentPagerAdapter. The map is filled in
 * instantiateItem, which also returns fragments the manager restored, and cleared in destroyItem.
 * Callers can then reach live page fragments.
 */
package pl.norravia.android.app.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter that remembers the page fragments it made (or the manager restored).
 */
public abstract class FragmentPagerAdapterBase<T extends Fragment> extends FragmentPagerAdapter {
    private final SparseArray<T> fragments = new SparseArray<>();

    public FragmentPagerAdapterBase(FragmentManager fm) {
        super(fm);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast is unchecked, so subclasses must only create fragments of type T.
        T fragment = (T) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass detaches the fragment, so getFragment never returns a page
        // that is going away.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Null when that page has no fragment now.
     */
    public T getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Returns a new list in ascending position order, since SparseArray keeps its keys sorted.
     */
    public List<T> getFragments() {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            list.add(fragments.valueAt(i));
        }
        return list;
    }
}
