/*
 * Holds the no_result block of a list response: the reasons, the query params, suggested
 * categories and a distance suggestion, filled by Jackson and passed on as a Parcelable. Nested
 * objects use their own Parcelable code, so the private constructor must read in the same order as
 * writeToParcel writes: reason list, typed category list, distance, then params.
 */
package pl.velvolin.data.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Class represents no_result object returned with result list when there are no results.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoResult implements Parcelable {

    @JsonProperty("reason")
    public List<String> reason;

    @JsonProperty("params")
    public NoResultParams params;

    @JsonProperty("categories")
    public List<CategorySuggestion> categorySuggestions;

    @JsonProperty("distance")
    public NoResultDistance distanceSuggestion;

    public NoResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int i) {
        outParcel.writeList(reason);
        // writeTypedList stores only each element's fields and not its class, so the reader must
        // supply CategorySuggestion.CREATOR.
        outParcel.writeTypedList(categorySuggestions);
        outParcel.writeParcelable(distanceSuggestion, i);
        outParcel.writeParcelable(params, i);
    }

    public static final Parcelable.Creator<NoResult> CREATOR = new Parcelable.Creator<NoResult>() {
        public NoResult createFromParcel(Parcel in) {
            return new NoResult(in);
        }

        public NoResult[] newArray(int size) {
            return new NoResult[size];
        }
    };

    private NoResult(Parcel in) {
        // Both lists are created empty before reading because readList and readTypedList fill an
        // existing list, so after unparceling they are non-null even if the written lists were
        // null.
        reason = new ArrayList<>();
        in.readList(reason, List.class.getClassLoader());
        categorySuggestions = new ArrayList<>();
        in.readTypedList(categorySuggestions, CategorySuggestion.CREATOR);
        // Each nested Parcelable is read with its own class's loader so the Parcel can locate its
        // CREATOR.
        distanceSuggestion = in.readParcelable(NoResultDistance.class.getClassLoader());
        params = in.readParcelable(NoResultParams.class.getClassLoader());
    }
}
