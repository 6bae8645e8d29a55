/*
 * Tracks one photo of a new advert through its upload. It records the local file and list
 * position, the server slot and path, the displayed rotation and the rotation to send, ids tying
 * it to an ad and a category, and sent, uploading and error flags. A photo can be copied field by
 * field, written to an Android Parcel or serialized with Java serialization. The copy constructor
 * and both parcel methods each cover every field, so a new field must be added to all three.
 */
package pl.velvolin.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import pl.norravia.android.images.ImageRotation;

public class NewAdvertPhoto implements Parcelable, Serializable{

    private int localPosition;
    private int serverSlot;
    private String localPath;
    private String serverPath;
    private ImageRotation rotate = ImageRotation.Degrees_0;
    /**
     * Tracked separately from rotate: setRotate changes only rotate, while rotateRight90Degrees
     * advances both by one step.
     */
    private ImageRotation rotateToSent = ImageRotation.Degrees_0;
    private String riakId;
    private String adId;
    private String categoryId;
    private boolean sent;
    private boolean isUploading = false;
    private boolean errorOccurred = false;

    /**
     * Only the local path is set here; positions start at 0, the server path and ids at null, both
     * rotations at Degrees_0 and all flags at false.
     */
    public NewAdvertPhoto(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Copies all twelve fields one by one; after that, setters on either photo leave the other
     * unchanged.
     */
    public NewAdvertPhoto(NewAdvertPhoto newAdvertPhoto) {
        this.localPosition = newAdvertPhoto.getLocalPosition();
        this.localPath = newAdvertPhoto.getLocalPath();
        this.serverSlot = newAdvertPhoto.getServerSlot();
        this.serverPath = newAdvertPhoto.getServerPath();
        this.rotate = newAdvertPhoto.getRotate();
        this.rotateToSent = newAdvertPhoto.getRotateToSent();
        this.riakId = newAdvertPhoto.getRiakId();
        this.adId = newAdvertPhoto.getAdId();
        this.categoryId = newAdvertPhoto.getCategoryId();
        this.sent = newAdvertPhoto.isSent();
        this.isUploading = newAdvertPhoto.isUploading();
        this.errorOccurred = newAdvertPhoto.isErrorOccurred();
    }

    public ImageRotation getRotateToSent() {
        return rotateToSent;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public int getLocalPosition() {
        return localPosition;
    }

    public void setLocalPosition(int localPosition) {
        this.localPosition = localPosition;
    }

    public int getServerSlot() {
        return serverSlot;
    }

    public void setServerSlot(int serverSlot) {
        this.serverSlot = serverSlot;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public ImageRotation getRotate() {
        return rotate;
    }

    public void setRotate(ImageRotation rotate) {
        this.rotate = rotate;
    }

    public String getRiakId() {
        return riakId;
    }

    public void setRiakId(String riakId) {
        this.riakId = riakId;
    }

    public void setIsSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setIsUploading(boolean isUploading) {
        this.isUploading = isUploading;
    }

    public boolean isSent() {
        return sent;
    }

    public boolean isErrorOccurred() {
        return errorOccurred;
    }

    public void setIsErrorOccurred(boolean errorOccurred) {
        this.errorOccurred = errorOccurred;
    }

    public void setRotateToSent(ImageRotation rotateToSend) {
        this.rotateToSent = rotateToSend;
    }

    /**
     * Applies rotateRight to both rotations, so any offset between rotate and rotateToSent stays
     * the same after each turn.
     */
    public void rotateRight90Degrees() {
        this.setRotate(this.getRotate().rotateRight());
        this.setRotateToSent(this.getRotateToSent().rotateRight());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order fixes the parcel layout that NewAdvertPhoto(Parcel) reads back: two ints, two
     * strings, the two rotations as int values, three strings, then the three flags as bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.localPosition);
        dest.writeInt(this.serverSlot);
        dest.writeString(this.localPath);
        dest.writeString(this.serverPath);
        // Rotations are sent as getValue ints and rebuilt with ImageRotation.fromValue when read
        // back.
        dest.writeInt(this.rotate.getValue());
        dest.writeInt(this.rotateToSent.getValue());
        dest.writeString(this.riakId);
        dest.writeString(this.adId);
        dest.writeString(this.categoryId);
        // Booleans are written as 1 or 0 bytes; the reader treats any non-zero byte as true.
        dest.writeByte(this.sent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUploading ? (byte) 1 : (byte) 0);
        dest.writeByte(this.errorOccurred ? (byte) 1 : (byte) 0);
    }

    /**
     * Must mirror writeToParcel step for step; reading one field out of order would shift every
     * later value.
     */
    protected NewAdvertPhoto(Parcel in) {
        this.localPosition = in.readInt();
        this.serverSlot = in.readInt();
        this.localPath = in.readString();
        this.serverPath = in.readString();
        this.rotate = ImageRotation.fromValue(in.readInt());
        this.rotateToSent = ImageRotation.fromValue(in.readInt());
        this.riakId = in.readString();
        this.adId = in.readString();
        this.categoryId = in.readString();
        this.sent = in.readByte() != 0;
        this.isUploading = in.readByte() != 0;
        this.errorOccurred = in.readByte() != 0;
    }

    public static final Creator<NewAdvertPhoto> CREATOR = new Creator<NewAdvertPhoto>() {
        @Override
        public NewAdvertPhoto createFromParcel(Parcel source) {
            return new NewAdvertPhoto(source);
        }

        @Override
        public NewAdvertPhoto[] newArray(int size) {
            return new NewAdvertPhoto[size];
        }
    };
}
