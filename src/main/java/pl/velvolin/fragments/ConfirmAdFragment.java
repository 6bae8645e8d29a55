/*
 * Sends one confirmation request per fragment instance and shows its outcome. The task starts in
 * onCreate, before any view exists, so the result can arrive before or after onCreateView.
 * showResult is called from both places and draws only once the task is done and a view is
 * present. Subclasses reuse the flow by overriding send and building themselves with
 * withArguments.
 */
package pl.velvolin.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.velvolin.R;
import pl.velvolin.data.net.responses.BaseResponse;
import pl.velvolin.logic.ApiClient;

import retrofit.RetrofitError;

/**
 * Confirms the ad of a confirmation link and shows the server's answer.
 */
public class ConfirmAdFragment extends Fragment {

    private static final String ARG_AD_ID = "ad_id";
    private static final String ARG_ALOG = "alog";

    /**
     * Null until the task ends, and also when the call failed.
     */
    protected BaseResponse result;
    private Task task;

    public static ConfirmAdFragment newInstance(String adId, String alog) {
        return withArguments(new ConfirmAdFragment(), adId, alog);
    }

    /**
     * Generic so a subclass's factory gets its own type back with the same argument keys.
     */
    protected static <T extends ConfirmAdFragment> T withArguments(T fragment, String adId, String alog) {
        Bundle args = new Bundle();
        args.putString(ARG_AD_ID, adId);
        args.putString(ARG_ALOG, alog);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The server call of the link; runs off the main thread.
     */
    protected BaseResponse send(String adId, String alog) {
        return ApiClient.getApi().confirmMyAdWithAlog(adId, alog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = new Task();
        task.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_link_result, container, false);
        showResult(view);
        return view;
    }

    private void showResult(View view) {
        // A non-null task means the call is still running, so the spinner stays up.
        if (view == null || task != null) {
            return;
        }
        view.findViewById(R.id.link_result_progress).setVisibility(View.GONE);
        TextView text = (TextView) view.findViewById(R.id.link_result_text);
        // A failed call and an answer without a message both show the connection error text.
        if (result != null && result.getMessage() != null) {
            text.setText(result.getMessage());
        } else {
            text.setText(R.string.my_connection_error);
        }
    }

    private class Task extends AsyncTask<Void, Void, BaseResponse> {
        @Override
        protected BaseResponse doInBackground(Void... voids) {
            try {
                return send(getArguments().getString(ARG_AD_ID), getArguments().getString(ARG_ALOG));
            } catch (RetrofitError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            // Clearing task first lets showResult draw; getView is null while no view exists, and
            // onCreateView then draws the result.
            task = null;
            result = response;
            showResult(getView());
        }
    }
}
