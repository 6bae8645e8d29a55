/*
 * Turns the registration form into a phone-login form by changing the server field name, the hint
 * and the connection. On success the login goes to the host PhoneRegisterActivity.
 */
package pl.velvolin.fragments.myaccount.register;

import pl.velvolin.AppResources;
import pl.velvolin.activities.PhoneRegisterActivity;
import pl.velvolin.fragments.myaccount.register.data.PhoneRegisterFormDataConnectionLoaderImpl;
import pl.velvolin.fragments.myaccount.register.data.RegisterFormDataConnection;
import pl.velvolin.fragments.myaccount.register.data.RegisterFormModelWithRules;

/**
 * Registration with a phone number (or e-mail) as the login; the login goes back to the caller.
 */
public class RegisterFragment extends RegisterFormFragment {

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    protected String getLoginKey() {
        // Errors under email_phone go to the login field; errors under email now have no field and
        // are shown as toasts.
        return "email_phone";
    }

    @Override
    protected int getLoginHint() {
        return AppResources.StringResources.account_phone_hint;
    }

    @Override
    protected RegisterFormDataConnection<RegisterFormModelWithRules> createConnection() {
        return new PhoneRegisterFormDataConnectionLoaderImpl(getActivity(), this, this);
    }

    /**
     * The login is read from the field when success arrives and is trimmed as it was when sent;
     * the host must be a PhoneRegisterActivity.
     */
    @Override
    public void onSuccess() {
        ((PhoneRegisterActivity) getActivity()).returnLogin(login.getText().toString().trim());
    }
}
