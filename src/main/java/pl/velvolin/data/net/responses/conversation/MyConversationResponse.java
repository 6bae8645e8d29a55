/*
 * Decodes one conversation from JSON, covering its id, form status, ad, user, list of answers and
 * star flag, and parcels the whole tree. Status, Ad and User go through writeParcelable, which
 * records each object's class so readParcelable can rebuild it with the class loader it is given.
 * The answers are written as a typed list and rebuilt through the answer type's CREATOR.
 */
package pl.velvolin.data.net.responses.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyConversationResponse implements Parcelable {

    @JsonProperty("id")
    public String id;

    @JsonProperty("form_status")
    public Status status;

    @JsonProperty("ad")
    public Ad adData;

    @JsonProperty("user")
    public User user;

    @JsonProperty("answers")
    public List<AdConversationAnswer> answers;

    /**
     * The user's favourite mark on the conversation.
     */
    @JsonProperty("star")
    public boolean star;

    public MyConversationResponse() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // A null status, ad or user is written as a null marker and reads back as null.
        dest.writeParcelable(status, 0);
        dest.writeParcelable(adData, 0);
        dest.writeParcelable(user, 0);
        dest.writeTypedList(answers);
        dest.writeByte((byte) (star ? 1 : 0));
    }

    /**
     * The read order must mirror writeToParcel: id, status, ad, user, answers, then star.
     */
    private MyConversationResponse(Parcel in) {
        id = in.readString();
        status = in.readParcelable(Status.class.getClassLoader());
        adData = in.readParcelable(Ad.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        // readTypedList fills a list that must already exist, so a fresh one is made here; after
        // unparceling, answers is therefore never null.
        answers = new ArrayList<>();
        in.readTypedList(answers, AdConversationAnswer.CREATOR);
        star = in.readByte() != 0;
    }

    public static final Creator<MyConversationResponse> CREATOR = new Creator<MyConversationResponse>() {
        @Override
        public MyConversationResponse createFromParcel(Parcel in) {
            return new MyConversationResponse(in);
        }

        @Override
        public MyConversationResponse[] newArray(int size) {
            return new MyConversationResponse[size];
        }
    };
}
