/*
 * Runs the report flow of one ad in two background calls. When the view is built, ReasonsTask
 * fetches the reasons and showReasons turns them into radio buttons; the send button then posts
 * the picked reason and the description through ReportTask. The ad comes from the fragment's
 * arguments, and its id is copied into each task when the task is created. setBusy ties the
 * spinner and the send button together, and both tasks touch the screen only while the fragment is
 * added.
 */
package pl.velvolin.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.norravia.android.util.ToastUtil;
import pl.norravia.android.util.ViewUtils;
import pl.velvolin.R;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.net.responses.AbuseResponse;
import pl.velvolin.data.net.responses.BaseResponseWithErrors;
import pl.velvolin.data.net.responses.ReportAbuseResponse;
import pl.velvolin.logic.ApiClient;

/**
 * The report form of an ad: one of the server's reasons and an optional description.
 */
public class AbuseFragment extends Fragment {
    public static String TAG = "AbuseFragment";

    private Ad ad;
    private List<AbuseResponse.Reason> reasons;

    private RadioGroup reasonsGroup;
    private EditText descriptionInput;
    private View sendButton;
    private View progress;

    public static AbuseFragment newInstance(Ad ad) {
        AbuseFragment fragment = new AbuseFragment();
        Bundle args = new Bundle();
        args.putParcelable("ad", ad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = getArguments().getParcelable("ad");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_abuse, container, false);
        reasonsGroup = (RadioGroup) view.findViewById(R.id.abuse_reasons);
        descriptionInput = (EditText) view.findViewById(R.id.abuse_description);
        sendButton = view.findViewById(R.id.abuse_send);
        progress = view.findViewById(R.id.abuse_progress);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The spinner shows and send stays off until the reasons call returns.
        setBusy(true);
        new ReasonsTask().execute();
        return view;
    }

    private void setBusy(boolean busy) {
        ViewUtils.setVisible(progress, busy);
        // Send is enabled only when idle and the reasons are loaded, so a failed reasons call
        // leaves it disabled for the life of the view.
        sendButton.setEnabled(!busy && reasons != null);
    }

    private void showReasons(AbuseResponse response) {
        // On a failed call the list stays null, so the setBusy(false) that follows still keeps
        // send disabled.
        if (response == null || response.reasons == null) {
            ToastUtil.show(getActivity(), R.string.error_default);
            return;
        }
        reasons = response.reasons;
        for (int i = 0; i < reasons.size(); i++) {
            RadioButton button = new RadioButton(getActivity());
            // Ids start at 1 because RadioGroup reports -1 when nothing is checked; the id minus
            // one is the reason's index, so the third button, id 3, maps to reasons.get(2).
            button.setId(i + 1);
            button.setText(reasons.get(i).label);
            reasonsGroup.addView(button);
        }
    }

    private void send() {
        Map<String, String> params = new HashMap<>();
        int checked = reasonsGroup.getCheckedRadioButtonId();
        // Without a picked reason no reason parameter is sent at all; the description is always
        // sent, even when empty.
        if (checked > 0) {
            params.put("reason", reasons.get(checked - 1).id);
        }
        params.put("description", descriptionInput.getText().toString());
        setBusy(true);
        new ReportTask(params).execute();
    }

    private void onReported(ReportAbuseResponse response) {
        // A null response means the call threw; success finishes the hosting activity, form errors
        // go to BaseResponseWithErrors, and any other answer shows the server's message or the
        // default error.
        if (response == null) {
            ToastUtil.show(getActivity(), R.string.error_default);
        } else if (response.isSucceeded()) {
            ToastUtil.show(getActivity(), response.getMessage() != null ? response.getMessage()
                    : getString(R.string.abuse_reported));
            getActivity().finish();
        } else if (response.hasFormErrors()) {
            BaseResponseWithErrors.showErrors(getActivity(), response.getFormErrors());
        } else {
            ToastUtil.show(getActivity(), response.getMessage() != null ? response.getMessage()
                    : getString(R.string.error_default));
        }
    }

    private class ReasonsTask extends AsyncTask<Void, Void, AbuseResponse> {
        /**
         * Copied from the ad when the task is created on the main thread, before the background
         * work starts.
         */
        private final String adId = ad.id;

        @Override
        protected AbuseResponse doInBackground(Void... voids) {
            try {
                return ApiClient.getApi().getAbuseList(adId);
            } catch (Exception e) {
                // Any exception becomes null, which showReasons reports as the default error.
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbuseResponse response) {
            // When the fragment is no longer added the result is dropped, since its views and
            // activity may be gone.
            if (isAdded()) {
                showReasons(response);
                setBusy(false);
            }
        }
    }

    private class ReportTask extends AsyncTask<Void, Void, ReportAbuseResponse> {
        private final String adId = ad.id;
        private final Map<String, String> params;

        ReportTask(Map<String, String> params) {
            this.params = params;
        }

        @Override
        protected ReportAbuseResponse doInBackground(Void... voids) {
            try {
                return ApiClient.getApi().reportAbuse(adId, params);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ReportAbuseResponse response) {
            if (isAdded()) {
                // Send is re-enabled first, so after a failed report the user can try again; on
                // success onReported finishes the activity anyway.
                setBusy(false);
                onReported(response);
            }
        }
    }
}
