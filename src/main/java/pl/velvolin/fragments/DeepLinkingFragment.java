/*
 * Resolves one link in a background call started from onCreate and shows only a progress bar
 * meanwhile. When the answer arrives, RedirectionFactory opens the screen for it and the hosting
 * activity is finished. Destroying the fragment cancels the call.
 */
package pl.velvolin.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import pl.velvolin.data.deeplinking.RedirectionFactory;
import pl.velvolin.data.net.responses.DeepLinkingResponse;
import pl.velvolin.logic.ApiClient;

import retrofit.RetrofitError;

/**
 * Asks the server what the link shows, opens that screen and closes its own.
 */
public class DeepLinkingFragment extends Fragment {

    private static final String ARG_URL = "url";

    private Task task;

    public static DeepLinkingFragment newInstance(String url) {
        return withUrl(new DeepLinkingFragment(), url);
    }

    /**
     * Generic so subclasses reuse the url argument key and get their own type back.
     */
    protected static <T extends DeepLinkingFragment> T withUrl(T fragment, String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = new Task();
        task.execute(getArguments().getString(ARG_URL));
    }

    @Override
    public void onDestroy() {
        if (task != null) {
            // cancel(false) does not interrupt a running call, but a cancelled AsyncTask skips
            // onPostExecute, so no redirect happens after destruction.
            task.cancel(false);
        }
        super.onDestroy();
    }

    private class Task extends AsyncTask<String, Void, DeepLinkingResponse> {
        private String url;

        @Override
        protected DeepLinkingResponse doInBackground(String... urls) {
            // Kept in a field so onPostExecute can pass the same url to RedirectionFactory.
            url = urls[0];
            try {
                return ApiClient.getApi().getDeepLinking(url);
            } catch (RetrofitError e) {
                // Unresolved links open as web pages.
                return null;
            }
        }

        @Override
        protected void onPostExecute(DeepLinkingResponse response) {
            // Without an activity the fragment is detached and nothing is opened; otherwise the
            // link's screen is started first and the host is finished after it.
            task = null;
            Activity activity = getActivity();
            if (activity != null) {
                RedirectionFactory.getInstance(url, response).redirect(activity);
                activity.finish();
            }
        }
    }
}
