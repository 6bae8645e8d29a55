/*
 * Works in two server steps. onCreateDialog starts LoadReasonsTask, whose answer adds one radio
 * button per termination reason. The positive button then starts DeactivateTask with the chosen
 * reason's id and the optional text. status shows loading, prompts and errors inside the dialog. A
 * task's result is applied only while the fragment is still added, and working keeps a second
 * deactivation from starting while one runs.
 */
package pl.velvolin.fragments.dialogs.deactivate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import pl.norravia.android.util.ToastUtil;
import pl.velvolin.R;
import pl.velvolin.data.net.responses.BaseResponse;
import pl.velvolin.data.net.responses.TerminationAdReason;
import pl.velvolin.data.net.responses.TerminationReasonsResponse;
import pl.velvolin.fragments.dialogs.events.actions.DialogActionEvent;
import pl.velvolin.fragments.dialogs.events.actions.DialogCancelEvent;
import pl.velvolin.logic.ApiClient;

import retrofit.RetrofitError;

/**
 * Asks why the ad ends, from the reasons the server offers, and deactivates it. The outcome is
 * posted on the event bus: DialogActionEvent once the ad is deactivated, DialogCancelEvent when
 * the user gives up.
 */
public class DeactivateAdDialogFragment extends DialogFragment {

    /**
     * These are argument keys. Autolog is passed only when loading the reasons, never to
     * deactivateAd.
     */
    private static final String ARG_AD_ID = "ad_id";
    private static final String ARG_AUTOLOG = "autolog";

    private TextView status;
    private RadioGroup reasons;
    private EditText reasonText;
    /**
     * Set in DeactivateTask's constructor and cleared in onDeactivated.
     */
    private boolean working;

    public static DeactivateAdDialogFragment newInstance(String adId, String autolog) {
        DeactivateAdDialogFragment fragment = new DeactivateAdDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AD_ID, adId);
        args.putString(ARG_AUTOLOG, autolog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_deactivate_ad, null);
        status = (TextView) view.findViewById(R.id.deactivate_status);
        reasons = (RadioGroup) view.findViewById(R.id.deactivate_reasons);
        reasonText = (EditText) view.findViewById(R.id.deactivate_text);
        // Shown until the reasons arrive; showReasons then replaces it with a prompt or an error.
        status.setText(R.string.deactivate_loading);
        // Reasons load on every onCreateDialog, so a recreated dialog asks the server again and
        // starts with an empty group.
        new LoadReasonsTask().execute();
        // The positive button gets no listener from the builder, since a builder listener would
        // close the dialog. onStart sets one on the button itself.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ad_details_deactivate_ad)
                .setView(view)
                .setPositiveButton(R.string.deactivate_confirm, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button dismisses the dialog without cancelling it, so
                        // onCancel doesn't post a second event.
                        EventBus.getDefault().post(new DialogCancelEvent());
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        // AlertDialog's buttons exist only once the dialog is shown, which is why the listener is
        // set here and not in onCreateDialog.
        super.onStart();
        // Kept open until the server has answered, so a failure can be shown in it.
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deactivate();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached by the back press or a touch outside the dialog.
        EventBus.getDefault().post(new DialogCancelEvent());
    }

    private void deactivate() {
        // Taps while a deactivation is running are ignored.
        if (working) {
            return;
        }
        // With nothing checked the id is -1, which finds no view, so the user is asked to pick a
        // reason.
        View checked = reasons.findViewById(reasons.getCheckedRadioButtonId());
        if (checked == null) {
            status.setText(R.string.deactivate_choose_reason);
            return;
        }
        // Blank or whitespace-only text is sent as null.
        String text = reasonText.getText().toString().trim();
        // The tag holds the reason id set in showReasons.
        new DeactivateTask((String) checked.getTag(), text.isEmpty() ? null : text).execute();
    }

    private void showReasons(TerminationReasonsResponse response) {
        // Any failure shows the server's message if it has one, else a connection error: no
        // answer, an unsuccessful one, or no reasons. The group then stays empty, so deactivation
        // can't go on.
        if (response == null || !response.isSucceeded() || response.reasons == null) {
            status.setText(response != null && response.getMessage() != null
                    ? response.getMessage() : getString(R.string.my_connection_error));
            return;
        }
        status.setText(R.string.deactivate_choose_reason);
        for (TerminationAdReason reason : response.reasons) {
            RadioButton button = new RadioButton(getActivity());
            // Generated unique ids let the RadioGroup keep exactly one button checked.
            button.setId(View.generateViewId());
            button.setText(reason.label);
            button.setTag(reason.id);
            reasons.addView(button);
        }
    }

    private void onDeactivated(BaseResponse response) {
        working = false;
        // On success the message, if any, is toasted, the event is posted and the dialog closes.
        // On failure the dialog stays open with the error in status, and the button works again.
        if (response != null && response.isSucceeded()) {
            if (response.getMessage() != null) {
                ToastUtil.show(getActivity(), response.getMessage());
            }
            EventBus.getDefault().post(new DialogActionEvent(DeactivateAdDialogFragment.class));
            // Allowing state loss because the answer may arrive after the activity has saved its
            // state.
            dismissAllowingStateLoss();
        } else {
            status.setText(response != null && response.getMessage() != null
                    ? response.getMessage() : getString(R.string.my_connection_error));
        }
    }

    private class LoadReasonsTask extends AsyncTask<Void, Void, TerminationReasonsResponse> {
        @Override
        protected TerminationReasonsResponse doInBackground(Void... voids) {
            try {
                return ApiClient.getApi().getNewDeactivateMyAdDefinitions(
                        getArguments().getString(ARG_AD_ID), getArguments().getString(ARG_AUTOLOG));
            } catch (RetrofitError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(TerminationReasonsResponse response) {
            // The result is dropped if the dialog was dismissed or detached in the meantime.
            if (isAdded()) {
                showReasons(response);
            }
        }
    }

    private class DeactivateTask extends AsyncTask<Void, Void, BaseResponse> {
        private final String reasonId;
        private final String text;

        DeactivateTask(String reasonId, String text) {
            this.reasonId = reasonId;
            this.text = text;
            // Set on the main thread before execute, so a second tap is ignored at once.
            working = true;
        }

        @Override
        protected BaseResponse doInBackground(Void... voids) {
            try {
                return ApiClient.getApi().deactivateAd(getArguments().getString(ARG_AD_ID), reasonId, text);
            } catch (RetrofitError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            if (isAdded()) {
                onDeactivated(response);
            }
        }
    }
}
