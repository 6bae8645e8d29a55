/*
 * A suggestion that is read from JSON, with unknown keys ignored, and passed between Android
 * components as a Parcelable. The parcel carries id, then text. The parcel constructor and
 * writeToParcel must keep that order, and subclasses append their own fields after it.
 */
package pl.velvolin.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One autocomplete suggestion: its id and the text shown for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutocompleteData implements Parcelable {

    @JsonProperty("id")
    public String id;

    @JsonProperty("text")
    public String text;

    public AutocompleteData() {
    }

    /**
     * Reads id then text, the order writeToParcel writes them. Subclasses read their own fields
     * after this part.
     */
    protected AutocompleteData(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A subclass that overrides this must call it first, so that its fields follow id and text,
     * matching the order the protected constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.text);
    }

    public static final Parcelable.Creator<AutocompleteData> CREATOR = new Parcelable.Creator<AutocompleteData>() {
        @Override
        public AutocompleteData createFromParcel(Parcel source) {
            return new AutocompleteData(source);
        }

        @Override
        public AutocompleteData[] newArray(int size) {
            return new AutocompleteData[size];
        }
    };
}
