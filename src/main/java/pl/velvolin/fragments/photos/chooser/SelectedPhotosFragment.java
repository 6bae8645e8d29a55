/*
 * Shows the photos chosen so far in a grid, and lets a tap unselect one and report the removal to
 * the host. The list comes from the arguments on first creation and from the saved state after
 * recreation. The grid's adapter is built over selectedPhotos itself, so every change goes through
 * that same list object and then refresh. addPhoto and removePhoto let the other tabs keep this
 * tab in step, and reset empties it when the picker closes.
 */
package pl.velvolin.fragments.photos.chooser;

import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pl.norravia.android.util.ViewUtils;
import pl.velvolin.R;
import pl.velvolin.data.GalleryPhoto;
import pl.velvolin.interfaces.PhotoReceiver;

/**
 * The "selected" tab: the chosen photos; tapping one unselects it.
 */
public class SelectedPhotosFragment extends BasePhotoFragment implements PhotoReceiver, ResettableFragment {
    public static final String TAG = "selected";
    private ArrayAdapter<GalleryPhoto> adapter;
    private View emptyView;

    /**
     * A null list is stored as an empty one, so onCreate can always copy what it finds under the
     * "selected" key.
     */
    public static SelectedPhotosFragment newInstance(ArrayList<GalleryPhoto> selected) {
        SelectedPhotosFragment fragment = new SelectedPhotosFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("selected", selected != null ? selected : new ArrayList<GalleryPhoto>());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so selections made before a recreation are not
        // replaced by the first list.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        ArrayList<GalleryPhoto> selected = state.getParcelableArrayList("selected");
        // Copied so that removals here do not change the list held in the arguments.
        selectedPhotos = new ArrayList<>(selected);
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
        // The adapter keeps a reference to selectedPhotos, so that field must not be reassigned
        // after this point or the grid would stop seeing changes.
        adapter = new ArrayAdapter<GalleryPhoto>(getContext(), R.layout.listitem_gallery_photo, selectedPhotos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_gallery_photo, parent, false);
                // The image id is appended to the media store's external images URI, giving a
                // content URI that Picasso can load.
                Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + getItem(position).getImageId());
                Picasso.with(parent.getContext()).load(uri).fit().centerCrop().into((ImageView) row.findViewById(R.id.image));
                // Every cell on this tab is a selected photo, so the selection mark is always
                // shown.
                ViewUtils.setVisible(row.findViewById(R.id.photo_selected), true);
                return row;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Removes by grid position, which matches the list index because the adapter shows
                // the list in order; the host is told with this tab's tag.
                GalleryPhoto photo = selectedPhotos.remove(position);
                refresh();
                if (callbacks != null) {
                    callbacks.onPhotoRemoved(TAG, photo);
                }
            }
        });
        refresh();
        return view;
    }

    @Override
    public void addPhoto(GalleryPhoto photo) {
        // Equality decides duplicates, so adding a photo that is already shown only refreshes the
        // grid.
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

    @Override
    public void reset() {
        selectedPhotos.clear();
        refresh();
    }

    /**
     * Does nothing until onCreateView has made the adapter; the empty view is shown exactly when
     * no photo is selected.
     */
    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            ViewUtils.setVisible(emptyView, selectedPhotos.isEmpty());
        }
    }
}
