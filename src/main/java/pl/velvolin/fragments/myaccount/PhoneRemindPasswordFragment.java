/*
 * Reuses the e-mail reminder form with only the login field shown and all field errors mapped to
 * it. The request sends just the login, and on success the login goes to the host
 * PhoneRemindPasswordActivity.
 */
package pl.velvolin.fragments.myaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.velvolin.AppResources;
import pl.velvolin.activities.PhoneRemindPasswordActivity;
import pl.velvolin.data.net.responses.RemindPasswordResponse;
import pl.velvolin.logic.ApiClient;

/**
 * Password reminder for a phone (or e-mail) login: the server sends a new password, and the
 * login goes back to the caller.
 */
public class PhoneRemindPasswordFragment extends RemindPasswordFragment {

    public static PhoneRemindPasswordFragment newInstance() {
        return new PhoneRemindPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        login.setHint(AppResources.StringResources.account_phone_hint);
        password.setVisibility(View.GONE);
        password2.setVisibility(View.GONE);
        // Once the map is cleared, errors keyed email or password no longer find a field, and the
        // base showErrors shows them as toasts.
        controls.clear();
        controls.put("email_phone", login);
        return view;
    }

    /**
     * The password arguments are ignored, so the server receives only the login.
     */
    @Override
    protected RemindPasswordResponse remind(String login, String password, String password2) {
        return ApiClient.getApi().remindPassword(login);
    }

    @Override
    protected void onReminderSent(String login) {
        ((PhoneRemindPasswordActivity) getActivity()).returnLogin(login);
    }
}
