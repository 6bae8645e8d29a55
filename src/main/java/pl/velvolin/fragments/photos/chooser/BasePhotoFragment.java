/*
 * Base for the photo picker tabs: each subclass keeps its selection in selectedPhotos and reports
 * changes through callbacks, which holds the host activity only between attach and detach.
 */
package pl.velvolin.fragments.photos.chooser;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import pl.velvolin.data.GalleryPhoto;
import pl.velvolin.interfaces.PhotoSelectionCallbacks;

/**
 * A tab of the photo pickers: it keeps the selected photos and reports changes to the host
 * activity.
 */
public abstract class BasePhotoFragment extends Fragment {

    protected ArrayList<GalleryPhoto> selectedPhotos = new ArrayList<>();
    protected PhotoSelectionCallbacks callbacks;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PhotoSelectionCallbacks) {
            // A host that does not implement the callbacks leaves this null, so subclasses must
            // check it before reporting.
            callbacks = (PhotoSelectionCallbacks) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }
}
