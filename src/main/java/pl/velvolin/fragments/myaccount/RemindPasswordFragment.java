/*
 * Collects a login and a new password typed twice, then sends them through remind on a background
 * AsyncTask. Success goes to onReminderSent, server rejections go to showErrors, and anything else
 * ends in a connection toast. A subclass changes the request by overriding remind and the success
 * step by overriding onReminderSent. It changes where errors go by editing controls after
 * super.onCreateView.
 */
package pl.velvolin.fragments.myaccount;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import pl.norravia.android.util.ToastUtil;
import pl.velvolin.AppResources;
import pl.velvolin.data.net.responses.RemindPasswordResponse;
import pl.velvolin.fragments.MessageFragment.MessageFragmentListener;
import pl.velvolin.logic.ApiClient;

/**
 * Asks for a new password for an e-mail account; the server mails a link that confirms it.
 */
public class RemindPasswordFragment extends Fragment {
    protected EditText login;
    protected EditText password;
    protected EditText password2;
    private View submit;
    /**
     * Maps the server's form-field names to the views that show their errors; a key missing from
     * this map makes showErrors fall back to a toast.
     */
    protected final HashMap<String, TextView> controls = new HashMap<>();

    public static RemindPasswordFragment newInstance() {
        return new RemindPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layouts.fragment_remind_password, container, false);
        login = (EditText) view.findViewById(AppResources.IdResources.account_login);
        password = (EditText) view.findViewById(AppResources.IdResources.account_password);
        password2 = (EditText) view.findViewById(AppResources.IdResources.account_password2);
        login.setHint(AppResources.StringResources.account_email_hint);
        controls.put("email", login);
        controls.put("password", password);
        controls.put("password2", password2);
        submit = view.findViewById(AppResources.IdResources.account_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    protected RemindPasswordResponse remind(String login, String password, String password2) {
        // Runs on the AsyncTask's background thread, so an override must not touch views.
        return ApiClient.getApi().remindPassword(login, password, password2);
    }

    /**
     * The host activity must implement MessageFragmentListener; any other host fails the cast.
     */
    protected void onReminderSent(String login) {
        ((MessageFragmentListener) getActivity()).onPasswordResetSuccess();
    }

    private void send() {
        // Old errors are cleared before sending, so only the new answer's errors show.
        for (TextView control : controls.values()) {
            control.setError(null);
        }
        submit.setEnabled(false);
        // The texts are read here on the main thread, before the task starts; the background
        // thread sees only these final copies.
        final String loginText = login.getText().toString().trim();
        final String passwordText = password.getText().toString();
        final String password2Text = password2.getText().toString();
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return remind(loginText, passwordText, password2Text);
                } catch (Exception e) {
                    // Any failure is returned as the result instead of thrown, so onPostExecute
                    // can tell it apart from a response by its type.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // Once the fragment is detached, nothing is shown and the button is left alone,
                // since there is no activity to show anything in.
                if (!isAdded()) {
                    return;
                }
                submit.setEnabled(true);
                if (result instanceof RemindPasswordResponse) {
                    RemindPasswordResponse response = (RemindPasswordResponse) result;
                    if (response.isSucceeded()) {
                        onReminderSent(loginText);
                    } else {
                        showErrors(response);
                    }
                } else {
                    // An exception, or a null returned by remind, ends here.
                    ToastUtil.show(getActivity(), AppResources.StringResources.account_connection_error);
                }
            }
        }.execute();
    }

    private void showErrors(RemindPasswordResponse response) {
        // With no field errors, the server's message is shown, or a generic one if the server sent
        // none.
        if (!response.hasFormErrors()) {
            ToastUtil.show(getActivity(), response.getMessage() != null ? response.getMessage()
                    : getString(AppResources.StringResources.account_form_error));
            return;
        }
        for (Map.Entry<String, Object> error : response.getFormErrors().entrySet()) {
            TextView control = controls.get(error.getKey());
            if (control != null) {
                control.setError(String.valueOf(error.getValue()));
            } else {
                // Each error with no matching view gets its own toast. For example, errors under
                // captcha and email show a toast for captcha and mark the email field.
                ToastUtil.show(getActivity(), String.valueOf(error.getValue()));
            }
        }
    }
}
