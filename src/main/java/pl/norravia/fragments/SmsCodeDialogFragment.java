/*
 * Dialog that sends a code to the server, either typed by the user or filled in from an SMS event,
 * and reports success. confirm runs sendCode off the main thread and shows any failure on the
 * field. On success, onConfirmed either returns RESULT_OK to a target fragment or hands the
 * posting result to a PostAdCallbacks activity. Subclasses change only getPhone and sendCode, and
 * the arguments share PaymentFragment's keys, so getPostingResult works here.
 */
package pl.norravia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.LinkedHashMap;

import de.greenrobot.event.EventBus;

import pl.norravia.events.PaymentPinEvent;
import pl.norravia.events.SmsCodeEvent;
import pl.norravia.listeners.PostAdCallbacks;
import pl.velvolin.AppResources;
import pl.velvolin.data.PersonalPostData;
import pl.velvolin.data.PostingResult;
import pl.velvolin.data.net.responses.AddAdResponse;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.payments.PaymentResult;
import pl.velvolin.interfaces.DropConfirmable;
import pl.velvolin.data.net.responses.BaseResponseWithErrors;
import pl.velvolin.logic.ApiClient;

/**
 * Asks for the code sent by SMS and confirms the ad with it; a code read from an incoming SMS
 * fills the field. The target fragment gets RESULT_OK when the code is accepted.
 */
public class SmsCodeDialogFragment extends PaymentFragment implements DropConfirmable {
    /**
     * Set in onCreateView; both the event handler and confirm use it.
     */
    protected EditText code;
    private View confirm;

    /**
     * Writes the same argument keys that PaymentFragment's getters read.
     */
    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String adId, PostingResult postingResult, PersonalPostData personalPostData) {
            args.putString("adId", adId);
            args.putSerializable("postingResult", postingResult);
            args.putSerializable("personalPostData", personalPostData);
        }

        /**
         * The code step of a just posted ad; once confirmed, the post-ad screen shows the result.
         */
        public Builder(PostingResult postingResult, String source, PersonalPostData personalPostData, LinkedHashMap<String, ParameterField> fields) {
            // Takes the ad id from the posting result, which therefore must not be null.
            this(postingResult.adId, postingResult, personalPostData);
            args.putSerializable("fields", fields);
        }

        public Builder setPaymentResult(PaymentResult paymentResult) {
            args.putSerializable("paymentResult", paymentResult);
            return this;
        }

        public SmsCodeDialogFragment build() {
            SmsCodeDialogFragment fragment = new SmsCodeDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    protected String getPhone() {
        // Needs personalPostData in the arguments; the phone is read fresh on each call.
        return ((PersonalPostData) getArguments().getSerializable("personalPostData")).params.get("phone");
    }

    protected BaseResponseWithErrors sendCode(String smsCode) {
        String adId = getArguments().getString("adId");
        // The ad id comes from the arguments set by Builder and is passed in both id positions.
        return ApiClient.getApi().postAdSMSConfirm(adId, adId, getPhone(), smsCode, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layouts.fragment_sms_code, container, false);
        ((TextView) view.findViewById(AppResources.IdResources.sms_code_info))
                .setText(getString(AppResources.StringResources.account_sms_code_info, getPhone()));
        code = (EditText) view.findViewById(AppResources.IdResources.sms_code);
        confirm = view.findViewById(AppResources.IdResources.sms_code_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so SMS codes are taken only while the dialog
        // is started, when code is already set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(SmsCodeEvent event) {
        // A payment PIN is not an authentication code.
        if (!(event instanceof PaymentPinEvent)) {
            code.setText(event.getCode());
        }
    }

    private void confirm() {
        code.setError(null);
        // Disabled for the whole request, so a second tap cannot send the code twice.
        confirm.setEnabled(false);
        // Read on the main thread before the task starts, with surrounding spaces dropped.
        final String smsCode = code.getText().toString().trim();
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return sendCode(smsCode);
                } catch (Exception e) {
                    // Failures come back as the result object instead of being thrown, so
                    // onPostExecute can show them.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // The task can outlive the fragment; once it is detached, getString and the views
                // must not be touched.
                if (!isAdded()) {
                    return;
                }
                confirm.setEnabled(true);
                // Anything that is not a response counts as a connection error: an exception, or a
                // null from sendCode.
                if (!(result instanceof BaseResponseWithErrors)) {
                    code.setError(getString(AppResources.StringResources.account_connection_error));
                } else if (((BaseResponseWithErrors) result).isSucceeded()) {
                    onConfirmed();
                } else {
                    BaseResponseWithErrors response = (BaseResponseWithErrors) result;
                    // Only the first form error is shown; without form errors, the response's own
                    // message is shown.
                    code.setError(response.hasFormErrors() ? String.valueOf(response.getFormErrors().values().iterator().next())
                            : response.getMessage());
                }
            }
        }.execute();
    }

    @SuppressWarnings("unchecked")
    private void onConfirmed() {
        // A target fragment gets RESULT_OK with an empty intent, and the dialog is then dismissed
        // below.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
        } else if (getActivity() instanceof PostAdCallbacks) {
            // The posted ad is confirmed: its result screen follows.
            PostingResult result = getPostingResult();
            // A missing isLogged counts as not logged in.
            result.userStatus = Boolean.TRUE.equals(result.isLogged) ? AddAdResponse.UserStatus.LOGGED : AddAdResponse.UserStatus.NOTLOGGED;
            ((PostAdCallbacks) getActivity()).onPostingResult(result,
                    (PersonalPostData) getArguments().getSerializable("personalPostData"),
                    (LinkedHashMap<String, ParameterField>) getArguments().getSerializable("fields"),
                    (PaymentResult) getArguments().getSerializable("paymentResult"));
            // Returns without dismissing. With neither a target fragment nor a PostAdCallbacks
            // activity, the dialog is only dismissed.
            return;
        }
        dismiss();
    }
}
