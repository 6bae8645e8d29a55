/*
 * Reuses RegisterLoader's background work and flag conversion and overrides only the server call.
 * The phone registration call gets the same login, both passwords and the 1 or 0 flags.
 */
package pl.velvolin.logic.loaders;

import android.content.Context;

import pl.velvolin.data.net.responses.RegisterResponse;
import pl.velvolin.fragments.myaccount.register.data.RegisterFormModelWithRules;
import pl.velvolin.logic.ApiClient;

/**
 * Registers an account with a phone number (or an e-mail) as the login.
 */
public class PhoneRegisterLoader extends RegisterLoader {

    public PhoneRegisterLoader(Context context, RegisterFormModelWithRules model) {
        super(context, model);
    }

    @Override
    protected RegisterResponse register(String rules, String newsletter) {
        return ApiClient.getApi().phoneRegister(model.login, model.password, model.password2, rules, newsletter);
    }
}
