/*
 * One page of payment history, with the item totals, credit balances, a top-up link and the
 * payment items. The JSON carries all the credit fields, but the Parcel form keeps only
 * totalItems, itemsOnPage, page, totalPages, credits, creditsHuman and the items. PaymentCredits
 * copies all eight credit fields so they can be parcelled together.
 */
package pl.velvolin.data.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import pl.velvolin.data.account.MyPayment;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyPaymentsResponse implements Parcelable{

    /**
     * A long, so writeToParcel and the constructor must use writeLong and readLong for it.
     */
    @JsonProperty("total_items")
    public long totalItems;

    @JsonProperty("items_on_page")
    public int itemsOnPage;

    @JsonProperty("page")
    public int page;

    @JsonProperty("total_pages")
    public int totalPages;

    @JsonProperty("credits")
    public String credits;

    @JsonProperty("credits_human")
    public String creditsHuman;

    @JsonProperty("credits_normal")
    public String credits_normal;

    @JsonProperty("credits_normal_human")
    public String credits_normal_human;

    @JsonProperty("credits_bonus")
    public String credits_bonus;

    @JsonProperty("credits_bonus_human")
    public String credits_bonus_human;

    @JsonProperty("credits_bonus_expiration")
    public String credits_bonus_expiration;

    @JsonProperty("credits_topup_link")
    public String credits_link;

    @JsonProperty("items")
    public List<MyPayment> items;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * credits_normal, the bonus fields and credits_link are not written, so they are null after a
     * Parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.totalItems);
        dest.writeInt(this.itemsOnPage);
        dest.writeInt(this.page);
        dest.writeInt(this.totalPages);
        dest.writeString(this.credits);
        dest.writeString(this.creditsHuman);
        // writeTypedList writes the item count, then each MyPayment through its own writeToParcel.
        dest.writeTypedList(this.items);
    }

    public MyPaymentsResponse() {
    }

    /**
     * Private, so instances come from a Parcel only through CREATOR.
     */
    private MyPaymentsResponse(Parcel in) {
        this.totalItems = in.readLong();
        this.itemsOnPage = in.readInt();
        this.page = in.readInt();
        this.totalPages = in.readInt();
        this.credits = in.readString();
        this.creditsHuman = in.readString();
        // readTypedList fills an existing list, so one is created first. In a fresh object items
        // is always null here. A null list that was written comes back as an empty list.
        if (this.items == null){
            items = new ArrayList<>();
        }
        in.readTypedList(this.items, MyPayment.CREATOR);
    }

    public static final Parcelable.Creator<MyPaymentsResponse> CREATOR = new Parcelable.Creator<MyPaymentsResponse>() {
        @Override
        public MyPaymentsResponse createFromParcel(Parcel source) {
            return new MyPaymentsResponse(source);
        }

        @Override
        public MyPaymentsResponse[] newArray(int size) {
            return new MyPaymentsResponse[size];
        }
    };
}
