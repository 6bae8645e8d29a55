/*
 * Changes made in the other tab arrive one photo at a time.
 */
package pl.velvolin.interfaces;

import pl.velvolin.data.GalleryPhoto;

/**
 * A photo tab that follows selection changes made in another tab.
 */
public interface PhotoReceiver {

    void addPhoto(GalleryPhoto photo);

    void removePhoto(GalleryPhoto photo);
}
