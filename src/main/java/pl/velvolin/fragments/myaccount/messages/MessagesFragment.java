package pl.velvolin.fragments.myaccount.messages;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.velvolin.R;
import pl.velvolin.activities.myadslists.MyConversationActivity;
import pl.velvolin.data.account.MyMessage;
import pl.velvolin.data.net.responses.MyMessagesResponse;
import pl.velvolin.logic.ApiClient;

import retrofit.RetrofitError;

/**
 * The user's received conversations, all of them or those about one ad, page by page; a tap
 * opens the conversation. The list is loaded again whenever the screen comes back.
 */
public class MessagesFragment extends Fragment {

    protected static final String ARG_AD_ID = "adId";
    protected static final String ARG_SINGLE = "singleAd";
    protected static final String ARG_AUTOLOGIN = "autologin";

    protected final List<MyMessage> messages = new ArrayList<>();
    protected int page;
    protected boolean hasNextPage;
    protected boolean loadFailed;

    private LoadTask loadTask;
    private TextView emptyView;
    private final MessagesAdapter adapter = new MessagesAdapter();

    public static MessagesFragment newInstance() {
        return new MessagesFragment();
    }

    public static MessagesFragment newInstanceWithAutologin(String autologin) {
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
        return getArguments() == null ? null : getArguments().getString(key);
    }

    /**
     * One page of the conversations this list shows; runs off the main thread.
     */
    protected MyMessagesResponse loadPage(int pageToLoad) {
        String adId = getArgument(ARG_AD_ID);
        String autologin = getArgument(ARG_AUTOLOGIN);
        if (adId == null) {
            return ApiClient.getApi().getMyReceivedMessages(pageToLoad, 0, 0, autologin);
        }
        if (autologin != null) {
            // The answers of one ad take no autologin: the link's user is signed in first.
            ApiClient.getApi().getMyOlxCounters(autologin);
        }
        return ApiClient.getApi().getMessagesForAd(adId, pageToLoad, 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_list, container, false);
        emptyView = (TextView) view.findViewById(R.id.my_list_empty);
        ListView list = (ListView) view.findViewById(R.id.my_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyMessage message = messages.get(position);
                MyConversationActivity.startFromFragment(MessagesFragment.this, message.adId, message.id);
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
                if (totalCount > 0 && firstVisible + visibleCount >= totalCount && loadTask == null && hasNextPage) {
                    load(page + 1);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    private void load(int pageToLoad) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadTask(pageToLoad);
        loadTask.execute();
    }

    private void onLoaded(MyMessagesResponse response, int loadedPage) {
        loadTask = null;
        loadFailed = response == null || response.messages == null;
        if (loadedPage == 1) {
            messages.clear();
        }
        if (!loadFailed) {
            page = loadedPage;
            hasNextPage = response.page < response.totalPages;
            messages.addAll(response.messages);
        }
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setText(loadFailed ? R.string.my_list_error : R.string.my_list_empty);
            emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, MyMessagesResponse> {
        private final int pageToLoad;

        LoadTask(int pageToLoad) {
            this.pageToLoad = pageToLoad;
        }

        @Override
        protected MyMessagesResponse doInBackground(Void... voids) {
            try {
                return loadPage(pageToLoad);
            } catch (RetrofitError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(MyMessagesResponse response) {
            onLoaded(response, pageToLoad);
        }
    }

    private class MessagesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public MyMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message, parent, false);
            MyMessage message = getItem(position);
            TextView user = (TextView) view.findViewById(R.id.my_message_user);
            user.setText(message.hasStar ? "★ " + message.user : message.user);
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
