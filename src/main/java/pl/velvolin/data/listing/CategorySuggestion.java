/*
 * Holds one suggested category (id, name and counter) that Jackson parses from the no-result data
 * and that is passed between Android components as a Parcelable. writeToParcel and the private
 * Parcel constructor must keep the same field order (string, string, int), because a Parcel is
 * read back by position.
 */
package pl.velvolin.data.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class represents category suggestion data when no result from list view.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategorySuggestion implements Parcelable {

    @JsonProperty("id")
    public String categoryId;

    @JsonProperty("name")
    public String name;

    @JsonProperty("counter")
    public int counter;

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the annotated
     * fields.
     */
    public CategorySuggestion() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int i) {
        outParcel.writeString(categoryId);
        outParcel.writeString(name);
        outParcel.writeInt(counter);
    }

    /**
     * NoResult passes this creator to readTypedList to rebuild each suggestion in its category
     * list.
     */
    public static final Parcelable.Creator<CategorySuggestion> CREATOR = new Parcelable.Creator<CategorySuggestion>() {
        public CategorySuggestion createFromParcel(Parcel in) {
            return new CategorySuggestion(in);
        }

        public CategorySuggestion[] newArray(int size) {
            return new CategorySuggestion[size];
        }
    };

    private CategorySuggestion(Parcel in) {
        categoryId = in.readString();
        name = in.readString();
        counter = in.readInt();
    }
}
