/*
 * Shows a list of image URLs one per page in a swipeable pager and keeps a counter text in step
 * with the page on screen. The URL list and the start page arrive as fragment arguments, and the
 * adapter and the counter both read the same `urls` field. A page-change listener refreshes the
 * counter on each swipe, and one explicit call sets it when the view is first built.
 */
package pl.velvolin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pl.velvolin.R;

/**
 * The photos full screen, swiped one by one, with "n / total" under them.
 */
public class GalleryFragment extends Fragment {

    private static final String ARG_URLS = "urls";
    private static final String ARG_POSITION = "position";

    private ArrayList<String> urls;
    private ViewPager pager;
    private TextView counter;

    /**
     * The list is passed as is into the arguments; `position` is a zero-based index into it.
     */
    public static GalleryFragment newInstance(ArrayList<String> urls, int position) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_URLS, urls);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        urls = getArguments().getStringArrayList(ARG_URLS);
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        counter = view.findViewById(R.id.gallery_counter);
        pager = view.findViewById(R.id.gallery_pager);
        pager.setAdapter(new PhotosAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        // The start page is applied only on first creation, so after a re-creation the pager keeps
        // the page it restored instead of jumping back.
        if (savedInstanceState == null) {
            pager.setCurrentItem(getArguments().getInt(ARG_POSITION));
        }
        // A page-change callback fires only when the page changes, so at position 0 nothing would
        // set the text; this call covers the first page shown.
        showCounter(pager.getCurrentItem());
        return view;
    }

    private void showCounter(int position) {
        // Takes a zero-based position, so with three URLs and position 1 the format gets 2 and 3.
        counter.setText(getString(R.string.gallery_counter, position + 1, urls.size()));
    }

    private class PhotosAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is the ImageView itself, returned by instantiateItem, so identity is
            // the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Picasso.with(container.getContext()).load(urls.get(position)).into(image);
            // The page must be added to the container before it is returned, and destroyItem
            // removes the same object.
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
