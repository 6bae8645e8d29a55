/*
 * Shows one of the user's ad lists, picked by a MyAdListType passed in the arguments, through
 * PagedListFragment. Each row builds an AdControllerDetails and a column of buttons. A details
 * button is always present, and each server action gets its own button, disabled when the action
 * is. A messages button appears only for active and archived ads. Button taps run act, which
 * either opens a screen or starts an ActionTask for refresh and promote. The waiting list is
 * stitched together from two server lists, and waitingFrom records where the first list ends.
 */
package pl.velvolin.fragments.myads;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.norravia.activities.ProductDetailActivity;
import pl.norravia.android.util.ToastUtil;
import pl.velvolin.R;
import pl.velvolin.activities.ConfirmAdActivity;
import pl.velvolin.activities.ReactivateAdActivity;
import pl.velvolin.activities.SingleAdActivity;
import pl.velvolin.activities.myadslists.MyAdMessagesActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.account.MyAccountAd;
import pl.velvolin.data.net.responses.ActionDetails;
import pl.velvolin.data.net.responses.ActionDetailsType;
import pl.velvolin.data.net.responses.BaseResponse;
import pl.velvolin.data.net.responses.MyAccAdResponse;
import pl.velvolin.data.net.responses.MyAdListType;
import pl.velvolin.data.net.responses.MyAdsListResponse;
import pl.velvolin.data.net.responses.PaidPackage;
import pl.velvolin.fragments.myaccount.PagedListFragment;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.myad.AdControllerDetails;
import pl.velvolin.widgets.ActionButtonRow;

import retrofit.RetrofitError;

/**
 * The logged-in user's ads of one state, each with the actions the server offers for it (its
 * ownerActions). The list is loaded again whenever the screen comes back or an action has run
 * here, so an ad whose state changed meanwhile moves to its new list.
 */
public class MyAdsListFragment extends PagedListFragment<MyAccountAd, MyAdsListResponse> {

    /**
     * Bundle key for the list type, stored as its string value and parsed back in onCreate.
     */
    private static final String ARG_TYPE = "list_type";

    /**
     * Set in onCreate, before the view exists and before any load, so loadPage and the adapter can
     * rely on it.
     */
    protected MyAdListType listType;
    private final MyAdsAdapter adapter = new MyAdsAdapter();
    /**
     * The waiting list's page that holds the last unconfirmed ads and the first waiting ones; 0
     * until it has loaded.
     */
    private int waitingFrom;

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
        // getArguments is not null-checked, so the fragment must be made by newInstance.
        listType = MyAdListType.fromString(getArguments().getString(ARG_TYPE));
    }

    @Override
    protected MyAdsListResponse loadPage(int pageToLoad) {
        // Every list except Waiting maps page for page onto the server list of the same name.
        if (listType != MyAdListType.Waiting) {
            return ApiClient.getApi().getMyAdsList(listType.getValue(), pageToLoad);
        }
        // Unconfirmed ads wait too: their pages come first, then the waiting ones.
        if (pageToLoad == 1) {
            // Page 1 starts over, so a reload on return rebuilds the merge from the first
            // unconfirmed page.
            waitingFrom = 0;
        }
        if (waitingFrom == 0) {
            MyAdsListResponse unconfirmed = ApiClient.getApi().getMyAdsList(MyAdListType.Unconfirmed.getValue(), pageToLoad);
            // An unconfirmed page that failed, or that has more unconfirmed pages after it, is
            // returned as it is; its next_page_url keeps paging through unconfirmed ads.
            if (unconfirmed.ads == null || unconfirmed.next_page_url != null) {
                return unconfirmed;
            }
            // The last unconfirmed page is joined to the first waiting page, with the unconfirmed
            // ads placed first.
            MyAdsListResponse waiting = ApiClient.getApi().getMyAdsList(listType.getValue(), 1);
            if (waiting.ads != null) {
                waiting.ads.addAll(0, unconfirmed.ads);
                // If the waiting page failed, waitingFrom stays 0, so retrying this page fetches
                // the unconfirmed page again and redoes the merge.
                waitingFrom = pageToLoad;
            }
            return waiting;
        }
        // For example, with two unconfirmed pages, page 2 holds unconfirmed page 2 plus waiting
        // page 1 and sets waitingFrom to 2. Page 3 then asks for waiting page 3 - 2 + 1 = 2.
        return ApiClient.getApi().getMyAdsList(listType.getValue(), pageToLoad - waitingFrom + 1);
    }

    @Override
    protected List<MyAccountAd> itemsOf(MyAdsListResponse response) {
        return response.ads;
    }

    @Override
    protected boolean hasMorePages(MyAdsListResponse response) {
        // For a merged page this is the waiting list's link, so paging continues into the waiting
        // ads.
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
        TablicaApplication.getInstance().getDataCache().openEditAd(getActivity(), details.editUrl);
    }

    protected void openMessages(AdControllerDetails details) {
        MyAdMessagesActivity.start(this, details.id);
    }

    protected void deactivate(AdControllerDetails details) {
        TablicaApplication.getInstance().getDataCache().openDeactivateAd(getActivity(), details.id, details.title, null);
    }

    /**
     * Runs one of the ad's owner actions by its type.
     */
    protected void act(ActionDetails action, AdControllerDetails details) {
        // Any type without a branch below does nothing on tap.
        ActionDetailsType type = action.getEnumType();
        if (type == ActionDetailsType.Confirm) {
            ConfirmAdActivity.startFromFragment(this, details.id, null);
        } else if (type == ActionDetailsType.Activate) {
            ReactivateAdActivity.start(getActivity(), details.id, null);
        } else if (type == ActionDetailsType.Refresh || type == ActionDetailsType.Promote) {
            // Refresh and promote need a server answer before anything can be shown, so they run
            // through ActionTask, off the main thread.
            new ActionTask(type, details.id).execute();
        } else if (type == ActionDetailsType.Edit) {
            openEdit(details);
        } else if (type == ActionDetailsType.Finish) {
            deactivate(details);
        }
    }

    /**
     * Refreshes the ad, then lists it again; or fetches its paid packages for the packages screen.
     */
    private class ActionTask extends AsyncTask<Void, Void, BaseResponse> {
        private final ActionDetailsType type;
        private final String adId;

        ActionTask(ActionDetailsType type, String adId) {
            this.type = type;
            this.adId = adId;
        }

        @Override
        protected BaseResponse doInBackground(Void... voids) {
            try {
                // Promote calls bumpUpAd, and onPostExecute later reads its answer as a
                // MyAccAdResponse.
                return type == ActionDetailsType.Refresh ? ApiClient.getApi().refreshMyAd(adId)
                        : ApiClient.getApi().bumpUpAd(adId);
            } catch (RetrofitError e) {
                // A network error becomes null and is shown as a connection error.
                return null;
            }
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            // The task can outlive the fragment, and getString and getActivity need the fragment
            // attached.
            if (!isAdded()) {
                return;
            }
            if (response == null || !response.isSucceeded()) {
                // The server's message is preferred when there is one. A rejection without a
                // message, or no response at all, shows the generic connection text.
                ToastUtil.show(getActivity(), response != null && response.getMessage() != null
                        ? response.getMessage() : getString(R.string.my_connection_error));
            } else if (type == ActionDetailsType.Refresh) {
                ToastUtil.show(getActivity(), response.getMessage());
                // A refreshed ad can change its place or its list, so the list reloads from page
                // 1.
                load(1);
            } else {
                // Only the promote answer gets here. Its packages, filtered to the feature type,
                // and its phone open the packages screen for this ad.
                MyAccAdResponse ad = (MyAccAdResponse) response;
                ProductDetailActivity.start(getActivity(), PaidPackage.TYPE_FEATURE,
                        PaidPackage.ofType(ad.packages, PaidPackage.TYPE_FEATURE), ad.phone, adId);
            }
        }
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
            // Built on every bind and captured by the row's listeners, so each button acts on the
            // ad the row shows now.
            final AdControllerDetails details = new AdControllerDetails(ad, listType);
            ((TextView) view.findViewById(R.id.my_ad_title)).setText(ad.title);
            ((TextView) view.findViewById(R.id.my_ad_price)).setText(ad.price);
            ((TextView) view.findViewById(R.id.my_ad_status)).setText(ad.getStatusLabel());
            LinearLayout actions = (LinearLayout) view.findViewById(R.id.my_ad_actions);
            // A recycled row still holds the buttons of the ad it showed before, so they are
            // removed first.
            actions.removeAllViews();
            addAction(actions, getString(R.string.my_ad_details), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetails(details);
                }
            });
            if (ad.getActionDetails() != null) {
                for (final ActionDetails action : ad.getActionDetails()) {
                    // A disabled action gets no listener and a disabled button, so it is shown but
                    // cannot run.
                    addAction(actions, action.getLabel(), !action.isEnabled() ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            act(action, details);
                        }
                    }).setEnabled(action.isEnabled());
                }
            }
            // Messages are offered only for Active and Archive ads, and the label includes the
            // ad's answer count.
            if (listType == MyAdListType.Active || listType == MyAdListType.Archive) {
                addAction(actions, getString(R.string.my_ad_messages, ad.totalAnswers), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMessages(details);
                    }
                });
            }
            return view;
        }

        /**
         * Returns the button so the caller can adjust it further, as the action loop does with
         * setEnabled.
         */
        private ActionButtonRow addAction(LinearLayout actions, String title, View.OnClickListener listener) {
            ActionButtonRow button = new ActionButtonRow(actions.getContext());
            button.setTitle(title);
            button.setIcon(R.drawable.my_ad_action_icon);
            button.setOnClickListener(listener);
            actions.addView(button);
            return button;
        }
    }
}
