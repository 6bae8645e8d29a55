/*
 * Gives the pager one PhotoPageFragment per photo in a list it holds rather than copies, so the
 * list's size and order are the pages' count and order.
 */
package pl.velvolin.adapters.photos.preview;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import pl.norravia.android.app.pager.FragmentPagerAdapterBase;
import pl.velvolin.data.NewAdvertPhoto;

/**
 * One page per photo of the new ad.
 */
public class PhotoListAdapter extends FragmentPagerAdapterBase<PhotoPageFragment> {
    private final ArrayList<NewAdvertPhoto> photos;

    public PhotoListAdapter(FragmentManager fm, ArrayList<NewAdvertPhoto> photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public PhotoPageFragment getItem(int position) {
        return PhotoPageFragment.newInstance(photos.get(position));
    }

    /**
     * Pages are named by their photo, so a reordered list does not reuse another photo's page.
     */
    @Override
    public long getItemId(int position) {
        // Two photos with the same local path get the same id.
        return photos.get(position).getLocalPath().hashCode();
    }

    @Override
    public int getCount() {
        return photos.size();
    }
}
