/*
 * Registers in the background: loadInBackground turns the rules and newsletter consents into 1 or
 * 0 flags and passes them to register. Subclasses override register to call another endpoint. It
 * keeps no result, so each start submits again, and any exception comes back inside LoadResult.
 */
package pl.velvolin.logic.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import pl.norravia.android.loader.results.LoadResult;
import pl.velvolin.data.net.responses.RegisterResponse;
import pl.velvolin.fragments.myaccount.register.data.RegisterFormModelWithRules;
import pl.velvolin.logic.ApiClient;

/**
 * Registers an account with an e-mail address.
 */
public class RegisterLoader extends AsyncTaskLoader<LoadResult<RegisterResponse>> {
    /**
     * Protected so that subclasses read the same form values in their register.
     */
    protected final RegisterFormModelWithRules model;

    public RegisterLoader(Context context, RegisterFormModelWithRules model) {
        super(context);
        this.model = model;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public LoadResult<RegisterResponse> loadInBackground() {
        try {
            return new LoadResult<>(register(flag(model.rules), flag(model.newsletter)));
        } catch (Exception e) {
            return new LoadResult<>(e);
        }
    }

    protected RegisterResponse register(String rules, String newsletter) {
        return ApiClient.getApi().register(model.login, model.password, model.password2, rules, newsletter);
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }
}
