/*
 * Each callback returns a boolean to the calling tab, and the tag tells the host which tab sent
 * it.
 */
package pl.velvolin.interfaces;

import pl.velvolin.data.GalleryPhoto;

/**
 * The photo pickers' host, told of each photo a tab adds to or removes from the selection; tag
 * names the tab.
 */
public interface PhotoSelectionCallbacks {

    boolean onPhotoAdded(String tag, GalleryPhoto photo);

    boolean onPhotoRemoved(String tag, GalleryPhoto photo);
}
