/*
 * Immutable description of one download, handed between components as a Parcelable. The parcel
 * holds url, then fileName, then notificationId, and the Parcel constructor reads them back in
 * that same order.
 */
package pl.velvolin.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message attachment to download: its address, its file name and the notification showing it.
 */
public class DownloadAttachment implements Parcelable {
    private final String url;
    private final String fileName;
    /**
     * Fixed at construction, so one download keeps the same notification for its whole life.
     */
    private final int notificationId;

    public DownloadAttachment(String url, String fileName, int notificationId) {
        this.url = url;
        this.fileName = fileName;
        this.notificationId = notificationId;
    }

    protected DownloadAttachment(Parcel in) {
        url = in.readString();
        fileName = in.readString();
        // Reads must mirror writeToParcel exactly: a field added to only one side, or read in a
        // different place, would shift every value after it.
        notificationId = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeInt(notificationId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadAttachment> CREATOR = new Creator<DownloadAttachment>() {
        @Override
        public DownloadAttachment createFromParcel(Parcel in) {
            return new DownloadAttachment(in);
        }

        @Override
        public DownloadAttachment[] newArray(int size) {
            return new DownloadAttachment[size];
        }
    };
}
