/*
 * Separates the form from the sending: callRegistration starts a send, and the Callback reports
 * success, field errors keyed by server field name, or a failure.
 */
package pl.velvolin.fragments.myaccount.register.data;

import java.util.HashMap;

/**
 * Sends a registration form and reports how it went.
 */
public interface RegisterFormDataConnection<M> {

    void callRegistration(M model);

    interface Callback {
        void onSuccess();

        void onFormErrors(HashMap<String, Object> formErrors);

        void onConnectionError(Exception exception);
    }
}
