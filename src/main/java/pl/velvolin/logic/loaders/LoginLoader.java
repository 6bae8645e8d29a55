/*
 * Sends the credentials in the background through the phone login call or the e-mail login call,
 * as the phone flag chooses. It keeps no result, so every start of the loader, e.g. after a
 * configuration change, sends the login again. Any exception, a RetrofitError included, comes back
 * inside LoadResult.
 */
package pl.velvolin.logic.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import pl.norravia.android.loader.results.LoadResult;
import pl.velvolin.data.net.responses.LoginResponse;
import pl.velvolin.logic.ApiClient;

/**
 * Signs in with an e-mail, or with a phone where the country's users log in by phone; the
 * session cookie lands in the app's cookie store.
 */
public class LoginLoader extends AsyncTaskLoader<LoadResult<LoginResponse>> {
    private final String login;
    private final String password;
    private final boolean phone;

    public LoginLoader(Context context, String login, String password, boolean phone) {
        super(context);
        this.login = login;
        this.password = password;
        this.phone = phone;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public LoadResult<LoginResponse> loadInBackground() {
        try {
            return new LoadResult<>(phone ? ApiClient.getApi().phoneLogin(login, password)
                    : ApiClient.getApi().login(login, password));
        } catch (Exception e) {
            return new LoadResult<>(e);
        }
    }
}
