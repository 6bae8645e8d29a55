/*
 * Turns a JSON collection of photo objects into a list of Photo entries and hands out their URLs
 * by size. The custom Jackson deserializer reads four size fields from each element. The JSON
 * names of those fields come from photoTransformer, keyed by the size keys that AppConfig
 * supplies. The list crosses Android component boundaries as a Parcelable, written and read back
 * as one serialized ArrayList.
 */
package pl.velvolin.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.velvolin.config.AppConfig;

@JsonDeserialize(using = PhotoSet.PhotosetDeserializer.class)
public class PhotoSet implements Parcelable {

    /**
     * These keys are read from AppConfig when the class is initialised, so its photo config must
     * be available before PhotoSet or PhotoSize is first used. They must also stay above
     * photoTransformer, because static initialisers run in textual order and photoTransformer uses
     * them.
     */
    public static final String TINY_IMG = AppConfig.getPhotoConfig().getTinyImageKey();
    public static final String SMALL_IMG = AppConfig.getPhotoConfig().getSmallImageKey();
    public static final String NORMAL_IMG = AppConfig.getPhotoConfig().getNormalImageKey();
    public static final String LARGE_IMG = AppConfig.getPhotoConfig().getLargeImageKey();

    // Maps each size key to the field name used in the JSON photo objects
    static final Map<String, String> photoTransformer = new HashMap<String, String>() {{
        put(TINY_IMG, "1");
        put(SMALL_IMG, "2");
        put(NORMAL_IMG, "0");
        put(LARGE_IMG, "3");
    }};

    public ArrayList<Photo> photos = new ArrayList<>();

    public PhotoSet() {
    }

    private PhotoSet(Parcel source) {
        // Unchecked cast: the Parcel yields whatever writeToParcel wrote, which is the whole
        // photos list as one Serializable.
        photos = (ArrayList<Photo>) source.readSerializable();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size() - 1.
     */
    public String getPhotoUrl(int position, PhotoSize size) {
        return photos.get(position).photoURLOfSize(size);
    }

    public ArrayList<String> getPhotoUrlList(PhotoSize size) {
        ArrayList<String> list = new ArrayList<>();

        for (Photo photo : photos) {
            list.add(photo.photoURLOfSize(size));
        }

        return list;
    }

    public int size() {
        return photos.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(photos);
    }

    public static final Parcelable.Creator<PhotoSet> CREATOR = new Parcelable.Creator<PhotoSet>() {
        @Override
        public PhotoSet createFromParcel(Parcel source) {
            return new PhotoSet(source);
        }

        @Override
        public PhotoSet[] newArray(int size) {
            return new PhotoSet[size];
        }
    };

    static class PhotosetDeserializer extends JsonDeserializer<PhotoSet> {
        @Override
        public PhotoSet deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            JsonNode root = p.readValueAsTree();
            PhotoSet photoSet = new PhotoSet();

            // Iterates over the root's elements, whether array items or object values. JSON null
            // entries are skipped, so size() can be smaller than the element count. Every other
            // element must have all four mapped fields, because get returns null for a missing
            // one.
            for (JsonNode photo : root) {
                if (!photo.isNull()) {
                    String tiny = photo.get(photoTransformer.get(TINY_IMG)).asText();
                    String small = photo.get(photoTransformer.get(SMALL_IMG)).asText();
                    String normal = photo.get(photoTransformer.get(NORMAL_IMG)).asText();
                    String large = photo.get(photoTransformer.get(LARGE_IMG)).asText();
                    Photo photoObj = new Photo(tiny, small, normal, large);
                    photoSet.photos.add(photoObj);
                }
            }

            return photoSet;
        }
    }

    public enum PhotoSize {
        TINY_94 (TINY_IMG),
        SMALL_261 (SMALL_IMG),
        NORMAL_644 (NORMAL_IMG),
        LARGE_1000 (LARGE_IMG);

        String value;

        private PhotoSize(String value) {
            this.value = value;
        }

        public String getValue() {return value;}
    }
}
