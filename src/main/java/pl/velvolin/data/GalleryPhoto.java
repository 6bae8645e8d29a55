/*
 * An immutable gallery photo that can cross component boundaries as a Parcelable (id first, then
 * path). Its equals and hashCode both depend only on imageId, so it works as an element of
 * hash-based sets and as a map key.
 */
package pl.velvolin.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo of the device's gallery: its MediaStore id and file path. Two copies of one photo are
 * equal.
 */
public class GalleryPhoto implements Parcelable {
    private final long imageId;
    private final String path;

    public GalleryPhoto(long imageId, String path) {
        this.imageId = imageId;
        this.path = path;
    }

    protected GalleryPhoto(Parcel in) {
        imageId = in.readLong();
        path = in.readString();
    }

    public long getImageId() {
        return imageId;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        // Only imageId is compared, so two photos with the same id and different paths are equal.
        // A null or an object of another type gives false.
        return o instanceof GalleryPhoto && ((GalleryPhoto) o).imageId == imageId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its halves, as Long.hashCode does: id 5
        // gives 5, and id 2^32 gives 1. It depends only on imageId, which keeps it consistent with
        // equals.
        return (int) (imageId ^ (imageId >>> 32));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(imageId);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GalleryPhoto> CREATOR = new Creator<GalleryPhoto>() {
        @Override
        public GalleryPhoto createFromParcel(Parcel in) {
            return new GalleryPhoto(in);
        }

        @Override
        public GalleryPhoto[] newArray(int size) {
            return new GalleryPhoto[size];
        }
    };
}
