/*
 * Holds the four URLs of one photo, one per size, and picks the matching one for a
 * PhotoSet.PhotoSize; PhotoSet builds these from JSON and passes them through a Parcel by Java
 * serialization.
 */
package pl.velvolin.data;

import java.io.Serializable;

/**
 * Serializable, because PhotoSet writes its list of photos to a Parcel as a Serializable.
 */
public class Photo implements Serializable {
    public String tiny;
    public String small;
    public String normal;
    public String large;

    public Photo(String tiny, String small, String normal, String large) {
        this.tiny = tiny;
        this.small = small;
        this.normal = normal;
        this.large = large;
    }

    /**
     * Each PhotoSize constant selects its own field, and the default branch falls back to large
     * for any constant that has no case.
     */
    public String photoURLOfSize(PhotoSet.PhotoSize size) {
        String url;
        switch (size) {
            case TINY_94:
                url = tiny;
                break;
            case SMALL_261:
                url = small;
                break;
            case NORMAL_644:
                url = normal;
                break;
            case LARGE_1000:
                url = large;
                break;
            default:
                url = large;
                break;
        }

        return url;
    }
}
