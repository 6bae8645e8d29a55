/*
 * Lets an AdHeader act as a GridItem and travel in a Parcel. It adds no state of its own, so all
 * parceling work is done by the superclass.
 */
package pl.velvolin.fragments.recycler;

import android.os.Parcel;
import android.os.Parcelable;

import pl.norravia.recycler.grid.GridItem;
import pl.velvolin.data.ad.AdHeader;

public class AdHeaderForGrid extends AdHeader implements Parcelable, GridItem {

    /**
     * Rebuilds instances through the protected Parcel constructor, so what AdHeader reads there
     * must match what its writeToParcel writes.
     */
    public static final Creator<AdHeaderForGrid> CREATOR = new Creator<AdHeaderForGrid>() {
        public AdHeaderForGrid createFromParcel(Parcel source) {
            return new AdHeaderForGrid(source);
        }

        public AdHeaderForGrid[] newArray(int size) {
            return new AdHeaderForGrid[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing of its own. Any field added here must be written in this method and read
        // back in the Parcel constructor, in the same order.
        super.writeToParcel(dest, flags);
    }

    public AdHeaderForGrid(String id, String header) {
        super(id, header);
    }

    protected AdHeaderForGrid(Parcel in) {
        super(in);
    }
}
