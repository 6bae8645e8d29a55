/*
 * Runs a registration request through a loader and reports the outcome to a callback as success,
 * form errors or a connection error. callRegistration packs the model into a bundle and restarts
 * the loader. The callbacks build the loader through the overridable createRegisterLoader, sort
 * the response by its status, and destroy the loader when it finishes.
 */
package pl.velvolin.fragments.myaccount.register.data;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import pl.norravia.android.loader.callbacks.LoaderCallbacks;
import pl.norravia.android.loader.results.LoadResult;
import pl.velvolin.data.net.responses.RegisterResponse;
import pl.velvolin.fragments.LoaderProvider;
import pl.velvolin.logic.loaders.RegisterLoader;

public class RegisterFormDataConnectionLoaderImpl implements RegisterFormDataConnection<RegisterFormModelWithRules> {
    protected static final String KEY_MODEL = "model";
    /**
     * Because the id is fixed, each restartLoader call replaces any registration load still
     * running with a new one for the latest model.
     */
    private static final int LOADER_REGISTER = 1001;

    protected Context mContext;
    private LoaderProvider mLoaderProvider;
    private RegisterFormDataConnection.Callback callback;

    public RegisterFormDataConnectionLoaderImpl(Context context, LoaderProvider loaderProvider, Callback callback) {
        mContext = context;
        mLoaderProvider = loaderProvider;
        this.callback = callback;
    }

    @Override
    public void callRegistration(RegisterFormModelWithRules model) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_MODEL, model);
        mLoaderProvider.getLoaderManager().restartLoader(LOADER_REGISTER, args, registerCallbacks);
    }

    /**
     * Hook that lets subclasses choose the loader class; args must carry the model under
     * KEY_MODEL.
     */
    protected AsyncTaskLoader createRegisterLoader(Bundle args) {
        if (args == null) {
            throw new IllegalStateException("Args could not be null");
        }
        RegisterFormModelWithRules model = args.getParcelable(KEY_MODEL);
        return new RegisterLoader(mContext, model);
    }

    LoaderCallbacks<RegisterResponse> registerCallbacks = new LoaderCallbacks<RegisterResponse>() {
        @Override
        public Loader<LoadResult<RegisterResponse>> onCreateMyLoader(int id, Bundle args) {
            return createRegisterLoader(args);
        }

        @Override
        public void errorOccured(Exception exception) {
            callback.onConnectionError(exception);
        }

        @Override
        public void calledSuccessfully(RegisterResponse response) {
            String status = response.getStatus();
            // Any other status, including null, is treated as form errors; putting the constant
            // first means a null status does not throw.
            if ("ok".equals(status)) {
                callback.onSuccess();
            } else {
                callback.onFormErrors(response.getFormErrors());
            }
        }

        @Override
        public void loadFinished(LoadResult<RegisterResponse> result) {
            super.loadFinished(result);
            // Destroyed so that a finished result is not delivered to these callbacks again.
            mLoaderProvider.getLoaderManager().destroyLoader(LOADER_REGISTER);
        }
    };
}
