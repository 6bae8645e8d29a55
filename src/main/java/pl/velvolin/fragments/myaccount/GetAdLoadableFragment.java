/*
 * Loads one ad from a URL and then replaces the container with either a contact screen or an abuse
 * screen for it, depending on which caller created this fragment. newInstance stores the URL and
 * the caller's id in the arguments, and onCreate or restoreState reads them back. initAndLoad
 * shows the loading state and starts the loader. The loader callbacks switch between loading,
 * content and error states, keep the loaded ad, and pass the caller id to a handler that opens the
 * next screen. onSaveInstanceState writes the same keys that restoreState reads.
 */
package pl.velvolin.fragments.myaccount;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.norravia.android.loader.callbacks.LoaderCallbacks;
import pl.norravia.android.loader.results.LoadResult;
import pl.velvolin.R;
import pl.velvolin.data.ad.AdItem;
import pl.velvolin.fragments.AbuseFragment;
import pl.velvolin.fragments.BaseLoadableFragment;
import pl.velvolin.fragments.ContactFragment;
import pl.velvolin.logic.loaders.AdLoader;
import pl.velvolin.tracker.TrackerHelper;
import pl.velvolin.tracker.trackers.events.ContactTracker;

public class GetAdLoadableFragment extends BaseLoadableFragment {
    /**
     * Both initLoader and destroyLoader use this id; because the loader is destroyed after each
     * finish, a later startLoading creates a new AdLoader rather than reusing the cached result.
     */
    private final int loaderId = 1;

    private AdItem ad;
    private String url;
    private CallerId caller;

    public enum CallerId {
        CONTACT, ABUSE;

        private int id;

        /**
         * Each id equals the ordinal, so CONTACT is 0 and ABUSE is 1; reordering the constants
         * changes the ids stored in bundles.
         */
        CallerId() {
            id = this.ordinal();
        }

        public int getId() {
            return id;
        }

        /**
         * Unknown ids fall back to CONTACT, so fromId(5) returns CONTACT, and a bundle without the
         * key also yields CONTACT because getInt then returns 0.
         */
        public static CallerId fromId(int id) {
            for (CallerId callerId : values()) {
                if (callerId.getId() == id) {
                    return callerId;
                }
            }

            return CONTACT;
        }
    }

    public static GetAdLoadableFragment newInstance(String url, CallerId caller) {
        GetAdLoadableFragment fragment = new GetAdLoadableFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("caller", caller.getId());

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            url = getArguments().getString("url");
            caller = CallerId.fromId(getArguments().getInt("caller"));
        }
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);

        if (state != null) {
            ad = state.getParcelable("response");
            url = state.getString("url");
            caller = CallerId.fromId(state.getInt("caller"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("response", ad);
        outState.putString("url", url);
        outState.putInt("caller", caller.getId());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return null;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return null;
    }

    @Override
    public void startLoading() {
        getLoaderManager().initLoader(loaderId, null, loaderCallbacks);
    }

    @Override
    public void clearState() {

    }

    @Override
    public void initAndLoad() {
        hideError();
        showLoading();
        startLoading();
    }

    LoaderCallbacks<AdItem> loaderCallbacks = new LoaderCallbacks<AdItem>() {
        @Override
        public Loader<LoadResult<AdItem>> onCreateMyLoader(int id, Bundle args) {
            // Set here and cleared in loadFinished, so it covers the whole life of the loader.
            isLoading = true;
            return new AdLoader(getActivity(), url);
        }

        @Override
        public void calledSuccessfully(AdItem response) {
            handleResponse(response);
        }

        public void handleResponse(AdItem response) {
            hideLoading();

            hasError = false;
            showContent();

            // A null response still ends in the content state but opens no screen.
            if (response != null) {
                ad = response;
                // The caller id becomes the message code, and the handler matches it; sending a
                // message moves opening the next screen to after this loader callback returns
                // rather than running it inside the callback.
                handler.sendEmptyMessage(caller.getId());
            }
        }

        @Override
        public void loadFinished(LoadResult<AdItem> result) {
            super.loadFinished(result);
            // Destroying the loader stops the loader manager from delivering this result again,
            // which would otherwise open the screen a second time.
            getLoaderManager().destroyLoader(loaderId);
            isLoading = false;
        }

        @Override
        public void errorOccured(Exception e) {
            hideLoading();

            hasError = true;
            showError();
        }

        // Opens the screen that matches the caller once the ad is loaded
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == CallerId.CONTACT.getId()) {
                    TrackerHelper.track(ContactTracker.class, getActivity());

                    // Passes the ad's inner ad field, so ad must already be set when the message
                    // arrives, which handleResponse ensures by assigning it before sending.
                    Fragment fragment = ContactFragment.newInstance(ad.ad);
                    showFragment(fragment);
                } else if (msg.what == CallerId.ABUSE.getId()) {
                    Fragment fragment = AbuseFragment.newInstance(ad.ad);
                    showFragment(fragment);
                }
            }

            private void showFragment(Fragment fragment) {
                // The user may have left the screen before this message was handled.
                if (getActivity() == null) {
                    return;
                }
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                // Both screens are added under ContactFragment.TAG. The screen's state may already
                // be saved when the user backgrounds it, so the commit may be lost on a restore.
                transaction.replace(R.id.container, fragment, ContactFragment.TAG);
                transaction.commitAllowingStateLoss();
            }
        };
    };
}
