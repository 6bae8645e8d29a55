/*
 * A flat Parcelable snapshot of a Category for passing between Android components. The constructor
 * copies the display fields, reduces the child list to a count, evaluates isAddingCategory once,
 * deep-copies the routing params, and takes the header only from a CategoryWithHeader.
 * writeToParcel and the private Parcel constructor must keep the same field order. The Category
 * constructor never sets oryginalCategoryId; that field is only carried through the Parcel.
 */
package pl.velvolin.data.category;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleCategory implements Parcelable {

    public String id;
    public String oryginalCategoryId;
    public String name;
    public String addingName;
    public String url;
    public String counter;
    public String icon;
    public String label;
    public String viewType;
    public String header;
    public Boolean showIcon;
    public int childrenCount;
    public int maxPhotos;
    public SearchRoutingParams searchRoutingParams;
    public boolean isAdding;
    public boolean isRelated;
    public boolean isNotHomePage = false;

    public SimpleCategory(Category cat) {
        this.showIcon = true;
        this.id = cat.id;
        this.url = cat.url;
        this.name = cat.name;
        this.label = cat.label;
        // related_category, not_homepage_category and maxPhotos are boxed in Category and unboxed
        // here. A null in any of them, for example an explicit JSON null, throws
        // NullPointerException.
        this.isRelated = cat.related_category;
        this.viewType = cat.viewType;
        this.icon = cat.icon;
        this.counter = cat.counter;
        this.addingName = cat.addingName;
        this.isAdding = cat.isAddingCategory();
        this.isNotHomePage = cat.not_homepage_category;
        // A null child list counts as zero children.
        if (cat.childs != null) {
            this.childrenCount = cat.childs.size();
        } else {
            this.childrenCount = 0;
        }
        if (cat.searchRoutingParams != null) {
            // The copy keeps later edits to this snapshot's map from reaching the source Category.
            this.searchRoutingParams = cat.searchRoutingParams.deepCopy();
        }
        this.maxPhotos = cat.maxPhotos;
        // A plain Category has no header, so the header stays null for it.
        if (cat instanceof CategoryWithHeader) {
            this.header = ((CategoryWithHeader) cat).header;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.oryginalCategoryId);
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.addingName);
        dest.writeString(this.label);
        dest.writeString(this.icon);
        dest.writeString(this.counter);
        dest.writeString(this.viewType);
        dest.writeString(this.header);
        // writeValue stores a type tag, so a null showIcon survives the round trip through
        // readValue.
        dest.writeValue(this.showIcon);
        dest.writeInt(this.childrenCount);
        dest.writeInt(this.maxPhotos);
        // Routing params go through Java serialization, which works because SearchRoutingParams
        // and its Params both implement Serializable. A null value is read back as null.
        dest.writeSerializable(this.searchRoutingParams);
        // Each boolean is written as one byte, 1 or 0, and any nonzero byte is read back as true.
        dest.writeByte(this.isRelated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNotHomePage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdding ? (byte) 1 : (byte) 0);
    }

    private SimpleCategory(Parcel in) {
        this.id = in.readString();
        this.oryginalCategoryId = in.readString();
        this.url = in.readString();
        this.name = in.readString();
        this.addingName = in.readString();
        this.label = in.readString();
        this.icon = in.readString();
        this.counter = in.readString();
        this.viewType = in.readString();
        this.header = in.readString();
        this.showIcon = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.childrenCount = in.readInt();
        this.maxPhotos = in.readInt();
        this.searchRoutingParams = (SearchRoutingParams) in.readSerializable();
        this.isRelated = in.readByte() != 0;
        this.isNotHomePage = in.readByte() != 0;
        this.isAdding = in.readByte() != 0;
    }

    public static final Creator<SimpleCategory> CREATOR = new Creator<SimpleCategory>() {
        @Override
        public SimpleCategory createFromParcel(Parcel source) {
            return new SimpleCategory(source);
        }

        @Override
        public SimpleCategory[] newArray(int size) {
            return new SimpleCategory[size];
        }
    };

}
