/*
 * Builds a sign-in form whose login field takes an e-mail or a phone number. The choice is made
 * once per view from the app config's phoneLogin setting, and it also picks which register and
 * remind-password screens open. A tap on submit checks both fields locally, then restarts a
 * LoginLoader with the typed values. The loader callbacks turn the button back on and then either
 * mark the fields from the server's answer or record the login, start the user-details sync and
 * close the host. The loader is destroyed after each finished load.
 */
package pl.velvolin.fragments.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import pl.norravia.android.loader.callbacks.LoaderCallbacks;
import pl.norravia.android.loader.results.LoadResult;
import pl.norravia.android.util.ToastUtil;
import pl.velvolin.R;
import pl.velvolin.activities.PhoneRegisterActivity;
import pl.velvolin.activities.PhoneRemindPasswordActivity;
import pl.velvolin.activities.RegisterActivity;
import pl.velvolin.activities.RemindPasswordActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.net.responses.LoginResponse;
import pl.velvolin.logic.CategoryTreeStore;
import pl.velvolin.logic.loaders.LoginLoader;
import pl.velvolin.services.UserDetailsSyncIntentService;

/**
 * Signs in with an e-mail, or a phone where the country's config has phone_login; the server's
 * errors are shown on the form. Signed in, the host screen closes with RESULT_OK.
 */
public class LoginFragment extends Fragment {
    /**
     * Id of the login loader in this fragment's LoaderManager; restartLoader and destroyLoader
     * must use the same id.
     */
    private static final int LOADER_LOGIN = 1002;
    /**
     * Request code of the phone remind-password screen. The host activity's onActivityResult
     * receives it, because the activity, not the fragment, starts that screen.
     */
    private static final int REQUEST_REMIND_PASSWORD = 12332;

    private EditText login;
    private EditText password;
    private View submit;
    /**
     * Phone mode, read from the config in onCreateView; it also tells LoginLoader how to treat the
     * login.
     */
    private boolean phone;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        phone = TablicaApplication.getInstance().getAppConfig().getSettings().phoneLogin;
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        login = (EditText) view.findViewById(R.id.account_login);
        login.setHint(phone ? R.string.account_phone_hint : R.string.account_email_hint);
        password = (EditText) view.findViewById(R.id.account_password);
        submit = view.findViewById(R.id.account_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        view.findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone) {
                    PhoneRegisterActivity.start(getActivity());
                } else {
                    RegisterActivity.start(getActivity());
                }
            }
        });
        view.findViewById(R.id.login_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone) {
                    // Started through the activity so that the returned login reaches the
                    // activity. The e-mail variant is started without waiting for a result.
                    getActivity().startActivityForResult(new Intent(getActivity(), PhoneRemindPasswordActivity.class),
                            REQUEST_REMIND_PASSWORD);
                } else {
                    RemindPasswordActivity.start(getActivity());
                }
            }
        });
        return view;
    }

    /**
     * The login that the register or remind-password screen gave back.
     */
    public void setLogin(String value) {
        // Works only after onCreateView has set login; before that the field is null.
        login.setText(value);
    }

    private void signIn() {
        // The login is trimmed but the password is sent as typed, so spaces in it count.
        String loginText = login.getText().toString().trim();
        String passwordText = password.getText().toString();
        // Each field's error is set or cleared on every attempt, so a field that is now filled
        // loses its old mark.
        login.setError(loginText.isEmpty() ? getString(R.string.login_field_required) : null);
        password.setError(passwordText.isEmpty() ? getString(R.string.login_field_required) : null);
        if (loginText.isEmpty() || passwordText.isEmpty()) {
            return;
        }
        // Stays off until errorOccured or calledSuccessfully turns it back on, so a second tap
        // cannot queue another login meanwhile.
        submit.setEnabled(false);
        Bundle args = new Bundle();
        args.putString("login", loginText);
        args.putString("password", passwordText);
        // Unlike initLoader, restartLoader drops any loader with this id and builds a new one from
        // these args, so every attempt sends the current values.
        getLoaderManager().restartLoader(LOADER_LOGIN, args, loginCallbacks);
    }

    private final LoaderCallbacks<LoginResponse> loginCallbacks = new LoaderCallbacks<LoginResponse>() {
        @Override
        public Loader<LoadResult<LoginResponse>> onCreateMyLoader(int id, Bundle args) {
            // Built from the args of the latest restartLoader; the phone flag tells the loader
            // whether the login is a phone number.
            return new LoginLoader(getActivity(), args.getString("login"), args.getString("password"), phone);
        }

        @Override
        public void errorOccured(Exception exception) {
            // On a network or loader failure the form keeps what was typed, and only a toast is
            // shown.
            submit.setEnabled(true);
            ToastUtil.show(getActivity(), R.string.account_connection_error);
        }

        @Override
        public void calledSuccessfully(LoginResponse response) {
            submit.setEnabled(true);
            // A delivered answer can still be a rejection; in that case the fragment stays open
            // and shows why.
            if (!response.isSucceeded()) {
                showErrors(response);
                return;
            }
            // The session cookie is in the app's cookie store; the flag is what the app asks.
            CategoryTreeStore.setUserLoggedIn(true);
            UserDetailsSyncIntentService.start(getActivity());
            // The result is set before finish so the caller receives RESULT_OK.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }

        @Override
        public void loadFinished(LoadResult<LoginResponse> result) {
            super.loadFinished(result);
            // Dropping the finished loader keeps the LoaderManager from handing the same answer to
            // the callbacks again, for example when the fragment is re-created.
            getLoaderManager().destroyLoader(LOADER_LOGIN);
        }
    };

    private void showErrors(LoginResponse response) {
        // Without field errors, the server's message is shown, or a generic one if the server sent
        // none.
        if (!response.hasFormErrors()) {
            ToastUtil.show(getActivity(), response.getMessage() != null ? response.getMessage()
                    : getString(R.string.account_form_error));
            return;
        }
        // An error whose field is not the password belongs to the login.
        for (Map.Entry<String, Object> error : response.getFormErrors().entrySet()) {
            TextView control = "password".equals(error.getKey()) ? password : login;
            // setError replaces a field's earlier error, so when two errors land on one field, the
            // one that comes later in the map's iteration is shown. For example, errors under
            // email_phone and email both go to the login field, and only one of them shows.
            control.setError(String.valueOf(error.getValue()));
        }
    }
}
