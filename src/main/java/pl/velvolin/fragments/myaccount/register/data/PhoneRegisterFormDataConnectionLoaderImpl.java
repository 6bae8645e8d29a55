/*
 * Registration data connection that builds a PhoneRegisterLoader instead of the base
 * RegisterLoader; the rest of the flow, from callRegistration to the callback, comes from the
 * superclass.
 */
package pl.velvolin.fragments.myaccount.register.data;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import pl.velvolin.fragments.LoaderProvider;
import pl.velvolin.logic.loaders.PhoneRegisterLoader;

public class PhoneRegisterFormDataConnectionLoaderImpl extends RegisterFormDataConnectionLoaderImpl {
    public PhoneRegisterFormDataConnectionLoaderImpl(Context context, LoaderProvider loaderProvider,
                                                     RegisterFormDataConnection.Callback callback) {
        super(context, loaderProvider, callback);
    }

    @Override
    protected AsyncTaskLoader createRegisterLoader(Bundle args) {
        if (args == null) {
            throw new IllegalStateException("Args could not be null");
        }
        // Reads the model under the same key that callRegistration writes.
        RegisterFormModelWithRules model = args.getParcelable(KEY_MODEL);
        return new PhoneRegisterLoader(mContext, model);
    }
}
