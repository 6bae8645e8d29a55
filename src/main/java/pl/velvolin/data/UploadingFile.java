/*
 * Follows one picked file through its upload. It is built with its local Uri, path and name, then
 * marked with setSent or setErrorOccurred, and once the server answers it is given its riakKey and
 * slot. It is Parcelable so that this state survives being handed between components, and the
 * Parcel constructor reads its fields in exactly the order writeToParcel writes them.
 */
package pl.velvolin.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file picked to go with a message: where it is on the device and how its upload went. Once
 * sent, riakKey and slot name it on the server.
 */
public class UploadingFile implements Parcelable {
    private Uri localUri;
    private String realPath;
    private String fileName;
    /**
     * Both flags start false and are set separately; nothing in this class makes them exclusive.
     */
    private boolean sent;
    private boolean errorOccurred;
    private String riakKey;
    /**
     * Stays 0, with riakKey null, until the upload result sets them.
     */
    private int slot;

    public UploadingFile(Uri localUri, String realPath, String fileName) {
        this.localUri = localUri;
        this.realPath = realPath;
        this.fileName = fileName;
    }

    protected UploadingFile(Parcel in) {
        // The Uri is itself a Parcelable, so its class loader is passed in order to read it back.
        localUri = in.readParcelable(Uri.class.getClassLoader());
        realPath = in.readString();
        fileName = in.readString();
        // Booleans travel as one byte each: writeToParcel writes 1 or 0, and any non-zero byte
        // reads as true.
        sent = in.readByte() != 0;
        errorOccurred = in.readByte() != 0;
        riakKey = in.readString();
        slot = in.readInt();
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isErrorOccurred() {
        return errorOccurred;
    }

    public void setErrorOccurred(boolean errorOccurred) {
        this.errorOccurred = errorOccurred;
    }

    public String getRiakKey() {
        return riakKey;
    }

    public void setRiakKey(String riakKey) {
        this.riakKey = riakKey;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(localUri, flags);
        dest.writeString(realPath);
        dest.writeString(fileName);
        dest.writeByte((byte) (sent ? 1 : 0));
        dest.writeByte((byte) (errorOccurred ? 1 : 0));
        dest.writeString(riakKey);
        dest.writeInt(slot);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UploadingFile> CREATOR = new Creator<UploadingFile>() {
        @Override
        public UploadingFile createFromParcel(Parcel in) {
            return new UploadingFile(in);
        }

        @Override
        public UploadingFile[] newArray(int size) {
            return new UploadingFile[size];
        }
    };
}
