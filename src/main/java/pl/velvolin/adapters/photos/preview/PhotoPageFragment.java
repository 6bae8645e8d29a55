/*
 * Shows one photo: newInstance stores it in the arguments, onCreateView inflates the image and
 * loads it, and updatePhoto swaps in another photo. The arguments always hold the latest photo, so
 * a re-created view shows it.
 */
package pl.velvolin.adapters.photos.preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import pl.norravia.android.images.ImageLoaderTask;
import pl.norravia.android.util.AsyncTaskUtils;
import pl.velvolin.R;
import pl.velvolin.data.NewAdvertPhoto;

/**
 * One photo of the new ad, full size, turned by its rotation.
 */
public class PhotoPageFragment extends Fragment {
    private ImageView image;

    public static PhotoPageFragment newInstance(NewAdvertPhoto photo) {
        Bundle args = new Bundle();
        args.putParcelable("photo", photo);
        PhotoPageFragment fragment = new PhotoPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        image = (ImageView) inflater.inflate(R.layout.page_new_ad_photo, container, false);
        updatePhoto(getArguments().getParcelable("photo"));
        return image;
    }

    public void updatePhoto(NewAdvertPhoto photo) {
        getArguments().putParcelable("photo", photo);
        // Before the view exists only the arguments change; onCreateView loads the photo later.
        if (image != null) {
            // Clears any rotation left on the view before loading with the photo's own rotation.
            image.setRotation(0);
            AsyncTaskUtils.execute(new ImageLoaderTask(image, photo.getLocalPath(), 1024, photo.getRotate()), new String[0]);
        }
    }
}
