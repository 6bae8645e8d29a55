/*
 * Keeps the posting details either copied from a PostingResult or passed in one by one, together
 * with a payment type, so they can be passed between Android components in a Parcel. Parcelling
 * writes the scalars in a fixed order, stores the payment type as its ordinal with -1 for null,
 * writes success as a nullable Boolean and stores the PostingResult through Java serialization.
 * The private constructor reads them back in exactly that order, and getUserStatus reads through
 * the stored PostingResult.
 */
package pl.velvolin.data.adding;

import android.os.Parcel;
import android.os.Parcelable;

import pl.velvolin.data.PostingResult;
import pl.velvolin.data.net.responses.AddAdResponse;
import pl.velvolin.logic.post.PromotionController;

/**
 * Holds the data of an ad posted in delay mode (category, editing and login state, number of photos,
 * payment type and posting result).
 */
public class DelayedPostSuccessData implements Parcelable {

    public static final Parcelable.Creator<DelayedPostSuccessData> CREATOR = new Parcelable.Creator<DelayedPostSuccessData>() {
        public DelayedPostSuccessData createFromParcel(Parcel in) {
            return new DelayedPostSuccessData(in);
        }

        public DelayedPostSuccessData[] newArray(int size) {
            return new DelayedPostSuccessData[size];
        }
    };

    protected String category;
    protected boolean isEditing;
    protected boolean isLogged;
    protected int noOfPhotos;
    protected PromotionController.PaymentType paymentType;
    protected Boolean success;
    protected PostingResult postingResult;

    /**
     * Creates instance of dataholder class for delayed posting.
     */
    public DelayedPostSuccessData(PostingResult postingResult, PromotionController.PaymentType paymentType) {
        // postingResult must not be null; its category, flags and photo count are copied once, so
        // later changes to the result's primitive fields do not reach these copies.
        this.postingResult = postingResult;
        this.category = postingResult.categoryId;
        this.isEditing = postingResult.isEdit;
        this.isLogged = postingResult.isLogged;
        this.noOfPhotos = postingResult.photosCount;
        this.paymentType = paymentType;
    }

    /**
     * Leaves postingResult null, so getUserStatus on an instance built here throws
     * NullPointerException and getPostingResult returns null.
     */
    public DelayedPostSuccessData(String category, boolean isEditing, boolean isLogged, int noOfPhotos,
                                  PromotionController.PaymentType type) {
        this.category = category;
        this.isEditing = isEditing;
        this.isLogged = isLogged;
        this.noOfPhotos = noOfPhotos;
        this.paymentType = type;
    }

    public PromotionController.PaymentType getPaymentType() {
        return paymentType;
    }

    public String getCategory() {
        return category;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public boolean isLogged() {
        return isLogged;
    }

    public int getNoOfPhotos() {
        return noOfPhotos;
    }

    public Boolean isSuccess() {
        return success;
    }

    /**
     * Creates class from parcel.
     *
     * @param in instance of parcel
     */
    private DelayedPostSuccessData(Parcel in) {
        // Reads the fields in the same order writeToParcel writes them; each boolean arrives as a
        // byte, and any non-zero byte means true.
        this.category = in.readString();
        this.isEditing = in.readByte() != 0;
        this.isLogged = in.readByte() != 0;
        this.noOfPhotos = in.readInt();
        int paymentTypeInt = in.readInt();
        // -1 stands for a null type, and any other value indexes values(); reordering the
        // PaymentType constants changes what a stored number reads back as, for example ordinal 2
        // becomes whichever constant is then third.
        this.paymentType = paymentTypeInt == -1 ? null : PromotionController.PaymentType.values()[paymentTypeInt];
        // readValue is needed because success is a Boolean that may be null.
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Reads with Java serialization, so PostingResult must be Serializable; a result written
        // as null reads back as null.
        this.postingResult = (PostingResult) in.readSerializable();
    }

    /**
     * Throws NullPointerException when postingResult is null.
     */
    public AddAdResponse.UserStatus getUserStatus() {
        return postingResult.userStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeByte(this.isEditing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLogged ? (byte) 1 : (byte) 0);
        dest.writeInt(this.noOfPhotos);
        // Stores the ordinal, or -1 for a null type, which the private constructor turns back into
        // an enum constant.
        dest.writeInt(this.paymentType == null ? -1 : this.paymentType.ordinal());
        dest.writeValue(this.success);
        dest.writeSerializable(this.postingResult);
    }

    public PostingResult getPostingResult() {
        return postingResult;
    }

}
