/*
 * Lists the device's gallery images, newest first, in a grid, and lets taps toggle them in a
 * selection shared with the chooser through `BasePhotoFragment`. The selection comes from saved
 * state or the arguments, and is saved again on rotation. An AsyncTask loads the images from
 * MediaStore in the background, then fills `photos` on the main thread. Selection changes made
 * here are reported to `callbacks` under TAG. Changes pushed in through `PhotoReceiver` only
 * update the marks.
 */
package pl.velvolin.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pl.norravia.android.util.ToastUtil;
import pl.norravia.android.util.ViewUtils;
import pl.velvolin.R;
import pl.velvolin.data.GalleryPhoto;
import pl.velvolin.fragments.photos.chooser.BasePhotoFragment;
import pl.velvolin.interfaces.PhotoReceiver;

/**
 * The device's gallery as a grid ("all" tab); a tap selects or unselects a photo, up to the
 * limit given.
 */
public class PhotoGridFragment extends BasePhotoFragment implements PhotoReceiver {
    public static final String TAG = "all";

    /**
     * Holds the loaded images in grid order; it is final, so it is cleared and refilled in place
     * and the adapter keeps reading the same list.
     */
    private final ArrayList<GalleryPhoto> photos = new ArrayList<>();
    private int limit;
    private PhotosAdapter adapter;
    private View emptyView;

    public static PhotoGridFragment newInstance(ArrayList<GalleryPhoto> selected, int limit) {
        PhotoGridFragment fragment = new PhotoGridFragment();
        Bundle args = new Bundle();
        // A null selection becomes an empty list so onCreate can always copy it.
        args.putParcelableArrayList("selected", selected != null ? selected : new ArrayList<GalleryPhoto>());
        args.putInt("limit", limit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved selection wins over the one passed in; the limit is always read from the
        // arguments, and is 8 if the argument is missing.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        ArrayList<GalleryPhoto> selected = state.getParcelableArrayList("selected");
        selectedPhotos = new ArrayList<>(selected);
        limit = getArguments().getInt("limit", 8);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("selected", selectedPhotos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_grid, container, false);
        GridView grid = (GridView) view.findViewById(R.id.photo_grid);
        emptyView = view.findViewById(R.id.photo_grid_empty);
        adapter = new PhotosAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onPhotoClicked(photos.get(position));
            }
        });
        new LoadPhotosTask().execute();
        return view;
    }

    private void onPhotoClicked(GalleryPhoto photo) {
        // With no listener set, a tap changes nothing.
        if (callbacks == null) {
            return;
        }
        // With a limit of 2 and two images already selected, a tap on a third shows the limit
        // toast, while a tap on a selected one removes it; matching uses GalleryPhoto equality.
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
            callbacks.onPhotoRemoved(TAG, photo);
        } else if (selectedPhotos.size() < limit) {
            selectedPhotos.add(photo);
            callbacks.onPhotoAdded(TAG, photo);
        } else {
            ToastUtil.show(getActivity(), getString(R.string.photos_limit_reached, limit));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A duplicate is ignored, and callbacks are not notified, since the change comes from outside.
     */
    @Override
    public void addPhoto(GalleryPhoto photo) {
        if (!selectedPhotos.contains(photo)) {
            selectedPhotos.add(photo);
        }
        refresh();
    }

    @Override
    public void removePhoto(GalleryPhoto photo) {
        selectedPhotos.remove(photo);
        refresh();
    }

    private void refresh() {
        // Updates can arrive before the view is built, when there is no adapter yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private static Uri uriOf(GalleryPhoto photo) {
        // Forms the content URI for a single image by appending its id to the external images URI.
        return Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + photo.getImageId());
    }

    private class LoadPhotosTask extends AsyncTask<Void, Void, ArrayList<GalleryPhoto>> {
        /**
         * The resolver is taken on the main thread when the task is created, while the fragment is
         * attached.
         */
        private final android.content.ContentResolver resolver = getActivity().getContentResolver();

        @Override
        protected ArrayList<GalleryPhoto> doInBackground(Void... voids) {
            ArrayList<GalleryPhoto> found = new ArrayList<>();
            Cursor cursor = null;
            try {
                // The cursor's column order, id then file path, is what getLong(0) and
                // getString(1) below rely on.
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                while (cursor != null && cursor.moveToNext()) {
                    found.add(new GalleryPhoto(cursor.getLong(0), cursor.getString(1)));
                }
            } catch (SecurityException e) {
                // no access to the gallery: the grid stays empty
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Without gallery access the result is an empty list, which shows the empty view.
            return found;
        }

        @Override
        protected void onPostExecute(ArrayList<GalleryPhoto> result) {
            photos.clear();
            photos.addAll(result);
            if (adapter != null) {
                ViewUtils.setVisible(emptyView, photos.isEmpty());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class PhotosAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public GalleryPhoto getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The MediaStore id serves as the stable item id.
            return photos.get(position).getImageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, so its image is loaded again and its selected mark is set
            // every time.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_gallery_photo, parent, false);
            GalleryPhoto photo = photos.get(position);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            Picasso.with(parent.getContext()).load(uriOf(photo)).fit().centerCrop().into(image);
            ViewUtils.setVisible(view.findViewById(R.id.photo_selected), selectedPhotos.contains(photo));
            return view;
        }
    }
}
