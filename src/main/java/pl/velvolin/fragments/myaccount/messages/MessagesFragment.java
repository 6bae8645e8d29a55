/*
 * Lists the user's conversations through PagedListFragment. Its arguments choose between the whole
 * received list, optionally opened with an autologin value, and the answers to one ad. The
 * arguments bundle holds the ad id, a single-ad flag that hides the ad title in each row, and the
 * autologin value. A fragment made by the no-argument factory has no bundle and behaves as the
 * whole received list. The adapter renders rows one-to-one from the shared items list, and the
 * click listener indexes that same list.
 */
package pl.velvolin.fragments.myaccount.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pl.velvolin.R;
import pl.velvolin.activities.myadslists.MyConversationActivity;
import pl.velvolin.data.account.MyMessage;
import pl.velvolin.data.net.responses.MyMessagesResponse;
import pl.velvolin.fragments.myaccount.PagedListFragment;
import pl.velvolin.logic.ApiClient;

/**
 * The user's received conversations, all of them or those about one ad; a tap opens the
 * conversation.
 */
public class MessagesFragment extends PagedListFragment<MyMessage, MyMessagesResponse> {

    /**
     * Keys of the arguments bundle, written by newInstance and read back in loadPage and the
     * adapter.
     */
    protected static final String ARG_AD_ID = "adId";
    protected static final String ARG_SINGLE = "singleAd";
    protected static final String ARG_AUTOLOGIN = "autologin";

    private final MessagesAdapter adapter = new MessagesAdapter();

    public static MessagesFragment newInstance() {
        return new MessagesFragment();
    }

    public static MessagesFragment newInstanceWithAutologin(String autologin) {
        // Passing no ad makes loadPage take the received-messages path, which carries the
        // autologin.
        return newInstance(null, false, autologin);
    }

    public static MessagesFragment newInstance(String adId, boolean single) {
        return newInstance(adId, single, null);
    }

    public static MessagesFragment newInstance(String adId, boolean single, String autologin) {
        MessagesFragment fragment = new MessagesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AD_ID, adId);
        args.putBoolean(ARG_SINGLE, single);
        args.putString(ARG_AUTOLOGIN, autologin);
        fragment.setArguments(args);
        return fragment;
    }

    protected String getArgument(String key) {
        // Null-safe, because the plain newInstance sets no arguments.
        return getArguments() == null ? null : getArguments().getString(key);
    }

    /**
     * One page of the conversations this list shows.
     */
    @Override
    protected MyMessagesResponse loadPage(int pageToLoad) {
        String adId = getArgument(ARG_AD_ID);
        String autologin = getArgument(ARG_AUTOLOGIN);
        if (adId == null) {
            // The zeros are passed through as they stand; a null autologin is sent for an ordinary
            // list.
            return ApiClient.getApi().getMyReceivedMessages(pageToLoad, 0, 0, autologin);
        }
        // The answer of this call is not used. If the call throws a RetrofitError, the whole page
        // load fails before the ad's messages are asked for.
        if (autologin != null) {
            // The answers of one ad take no autologin: the link's user is signed in first.
            ApiClient.getApi().getMyOlxCounters(autologin);
        }
        return ApiClient.getApi().getMessagesForAd(adId, pageToLoad, 0, 0);
    }

    @Override
    protected List<MyMessage> itemsOf(MyMessagesResponse response) {
        return response.messages;
    }

    @Override
    protected boolean hasMorePages(MyMessagesResponse response) {
        // For example, page 2 of 3 means more pages follow, while page 3 of 3 stops the scroll
        // loader.
        return response.page < response.totalPages;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        return adapter;
    }

    @Override
    protected void onListCreated(ListView list) {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header rows are added, so the tapped position indexes items directly.
                MyMessage message = items.get(position);
                MyConversationActivity.startFromFragment(MessagesFragment.this, message.adId, message.id);
            }
        });
    }

    private class MessagesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MyMessage getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The ids are positions, so they change whenever the list reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row has every view set again below, so nothing from its old message
            // remains.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message, parent, false);
            MyMessage message = getItem(position);
            TextView user = (TextView) view.findViewById(R.id.my_message_user);
            user.setText(message.hasStar ? "★ " + message.user : message.user);
            // Bold marks a conversation with unread messages. The typeface is reset for read ones,
            // because rows are reused.
            user.setTypeface(null, message.unreadedCount > 0 ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            TextView ad = (TextView) view.findViewById(R.id.my_message_ad);
            ad.setText(message.adTitle);
            // The answers of one ad are all about that ad.
            ad.setVisibility(getArguments() != null && getArguments().getBoolean(ARG_SINGLE) ? View.GONE : View.VISIBLE);
            ((TextView) view.findViewById(R.id.my_message_text)).setText(message.text);
            ((TextView) view.findViewById(R.id.my_message_date)).setText(message.lastPostDateLabel);
            return view;
        }
    }
}
