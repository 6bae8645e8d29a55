package pl.velvolin.fragments.myads;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.velvolin.R;
import pl.velvolin.activities.PostAdActivity;
import pl.velvolin.activities.SingleAdActivity;
import pl.velvolin.activities.myadslists.MyAdMessagesActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.account.MyAccountAd;
import pl.velvolin.data.net.responses.MyAdListType;
import pl.velvolin.data.net.responses.MyAdsListResponse;
import pl.velvolin.fragments.myaccount.PagedListFragment;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.myad.AdControllerDetails;
import pl.velvolin.widgets.ActionButtonRow;

/**
 * The logged-in user's ads of one state, each with the actions that state allows. The list is
 * loaded again whenever the screen comes back, so an ad whose state changed meanwhile moves to its
 * new list.
 */
public class MyAdsListFragment extends PagedListFragment<MyAccountAd, MyAdsListResponse> {

    private static final String ARG_TYPE = "list_type";

    protected MyAdListType listType;
    private final MyAdsAdapter adapter = new MyAdsAdapter();

    public static MyAdsListFragment newInstance(MyAdListType type) {
        MyAdsListFragment fragment = new MyAdsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type.getValue());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = MyAdListType.fromString(getArguments().getString(ARG_TYPE));
    }

    @Override
    protected MyAdsListResponse loadPage(int pageToLoad) {
        return ApiClient.getApi().getMyAdsList(listType.getValue(), pageToLoad);
    }

    @Override
    protected List<MyAccountAd> itemsOf(MyAdsListResponse response) {
        return response.ads;
    }

    @Override
    protected boolean hasMorePages(MyAdsListResponse response) {
        return response.next_page_url != null;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        return adapter;
    }

    /**
     * The ad's page; its owner's view of it is the ad screen's job.
     */
    protected void openDetails(AdControllerDetails details) {
        startActivity(new Intent(getActivity(), SingleAdActivity.class)
                .putExtra("adUri", details.id).putExtra("myOwn", true));
    }

    /**
     * The posting form filled with the ad.
     */
    protected void openEdit(AdControllerDetails details) {
        PostAdActivity.startEditForResult(this, details.editUrl);
    }

    protected void openMessages(AdControllerDetails details) {
        MyAdMessagesActivity.start(this, details.id);
    }

    protected void deactivate(AdControllerDetails details) {
        TablicaApplication.getInstance().getDataCache().openDeactivateAd(getActivity(), details.id, details.title, null);
    }

    private class MyAdsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MyAccountAd getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_ad, parent, false);
            MyAccountAd ad = getItem(position);
            final AdControllerDetails details = new AdControllerDetails(ad, listType);
            ((TextView) view.findViewById(R.id.my_ad_title)).setText(ad.title);
            ((TextView) view.findViewById(R.id.my_ad_price)).setText(ad.price);
            ((TextView) view.findViewById(R.id.my_ad_status)).setText(ad.getStatusLabel());
            LinearLayout actions = (LinearLayout) view.findViewById(R.id.my_ad_actions);
            actions.removeAllViews();
            addAction(actions, getString(R.string.my_ad_details), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetails(details);
                }
            });
            if (listType != MyAdListType.Archive) {
                addAction(actions, getString(R.string.my_ad_edit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEdit(details);
                    }
                });
            }
            if (listType == MyAdListType.Active || listType == MyAdListType.Archive) {
                addAction(actions, getString(R.string.my_ad_messages, ad.totalAnswers), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMessages(details);
                    }
                });
            }
            if (listType == MyAdListType.Active) {
                addAction(actions, getString(R.string.my_ad_deactivate), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deactivate(details);
                    }
                });
            }
            return view;
        }

        private void addAction(LinearLayout actions, String title, View.OnClickListener listener) {
            ActionButtonRow button = new ActionButtonRow(actions.getContext());
            button.setTitle(title);
            button.setIcon(R.drawable.my_ad_action_icon);
            button.setOnClickListener(listener);
            actions.addView(button);
        }
    }
}
