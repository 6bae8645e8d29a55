/*
 * Builds the registration form and maps server field names to its inputs. On submit it sends a
 * RegisterFormModelWithRules through a RegisterFormDataConnection, which reports back through the
 * Callback methods here. The login key, the hint and the connection come from overridable hooks,
 * so a subclass can change what the login field means without touching the form. Submit is
 * disabled while a request is out, and the callbacks here turn it back on.
 */
package pl.velvolin.fragments.myaccount.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import pl.norravia.android.util.ToastUtil;
import pl.velvolin.AppResources;
import pl.velvolin.fragments.LoaderProvider;
import pl.velvolin.fragments.MessageFragment.MessageFragmentListener;
import pl.velvolin.fragments.myaccount.register.data.RegisterFormDataConnection;
import pl.velvolin.fragments.myaccount.register.data.RegisterFormDataConnectionLoaderImpl;
import pl.velvolin.fragments.myaccount.register.data.RegisterFormModelWithRules;

/**
 * Registration with an e-mail address; the server's field errors are shown on the form.
 */
public class RegisterFormFragment extends Fragment implements RegisterFormDataConnection.Callback, LoaderProvider {
    protected EditText login;
    private EditText password;
    private EditText password2;
    private CheckBox rules;
    private CheckBox newsletter;
    private View submit;
    /**
     * Maps each server field name to the view that shows its error. A CheckBox is a TextView, so
     * the rules box can carry an error too; the newsletter box is not in this map.
     */
    protected final HashMap<String, TextView> controls = new HashMap<>();
    private RegisterFormDataConnection<RegisterFormModelWithRules> connection;

    public static RegisterFormFragment newInstance() {
        return new RegisterFormFragment();
    }

    /**
     * The form field that holds the login, as the server names it.
     */
    protected String getLoginKey() {
        // This is also the login's key in controls, so a server error under this name lands on the
        // login field.
        return "email";
    }

    protected int getLoginHint() {
        return AppResources.StringResources.account_email_hint;
    }

    /**
     * Called from onCreateView while the fragment is attached; the fragment serves as both the
     * Callback and the LoaderProvider.
     */
    protected RegisterFormDataConnection<RegisterFormModelWithRules> createConnection() {
        return new RegisterFormDataConnectionLoaderImpl(getActivity(), this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layouts.fragment_register_form, container, false);
        login = (EditText) view.findViewById(AppResources.IdResources.account_login);
        login.setHint(getLoginHint());
        password = (EditText) view.findViewById(AppResources.IdResources.account_password);
        password2 = (EditText) view.findViewById(AppResources.IdResources.account_password2);
        rules = (CheckBox) view.findViewById(AppResources.IdResources.account_rules);
        newsletter = (CheckBox) view.findViewById(AppResources.IdResources.account_newsletter);
        // The key comes from the hook: email here, or email_phone in the subclass, so either one's
        // errors reach the same field.
        controls.put(getLoginKey(), login);
        controls.put("password", password);
        controls.put("password2", password2);
        controls.put("rules", rules);
        submit = view.findViewById(AppResources.IdResources.account_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        connection = createConnection();
        return view;
    }

    private void register() {
        // Errors from the previous attempt are cleared, so only the new answer's errors show.
        for (TextView control : controls.values()) {
            control.setError(null);
        }
        submit.setEnabled(false);
        // Only the login is trimmed; both passwords go as typed, and both boxes are read at tap
        // time.
        connection.callRegistration(new RegisterFormModelWithRules(login.getText().toString().trim(),
                password.getText().toString(), password2.getText().toString(), rules.isChecked(), newsletter.isChecked()));
    }

    /**
     * The host must implement MessageFragmentListener; any other host fails the cast.
     */
    @Override
    public void onSuccess() {
        submit.setEnabled(true);
        ((MessageFragmentListener) getActivity()).onPasswordResetSuccess();
    }

    @Override
    public void onFormErrors(HashMap<String, Object> formErrors) {
        submit.setEnabled(true);
        // A missing or empty map still counts as a rejection, so a generic form error is shown.
        if (formErrors == null || formErrors.isEmpty()) {
            ToastUtil.show(getActivity(), AppResources.StringResources.account_form_error);
            return;
        }
        // An error whose field is not on the form gets a toast.
        for (Map.Entry<String, Object> error : formErrors.entrySet()) {
            TextView control = controls.get(error.getKey());
            if (control != null) {
                control.setError(String.valueOf(error.getValue()));
            } else {
                // For example, an error for newsletter, which has no entry in controls, is shown
                // as a toast.
                ToastUtil.show(getActivity(), String.valueOf(error.getValue()));
            }
        }
    }

    @Override
    public void onConnectionError(Exception exception) {
        // The form keeps what was typed, so the same data can be sent again.
        submit.setEnabled(true);
        ToastUtil.show(getActivity(), AppResources.StringResources.account_connection_error);
    }
}
