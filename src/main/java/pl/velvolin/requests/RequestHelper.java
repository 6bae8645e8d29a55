/*
 * Writes the app's request messages and exceptions to logcat under the tag RequestHelper, each
 * prefixed with the token; until setToken() is called that prefix is the text null. init() only
 * logs the app version.
 */
package pl.velvolin.requests;

import android.util.Log;

import pl.velvolin.application.TablicaApplication;

/**
 * Logs the app's requests and failures, tagged with the device token.
 */
public class RequestHelper {

    protected String token;

    public void init(TablicaApplication application) {
        Log.d("RequestHelper", "version " + TablicaApplication.getVersionName());
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void logMessage(String message) {
        Log.i("RequestHelper", token + ": " + message);
    }

    public void logException(Exception e) {
        Log.e("RequestHelper", token + ": " + e, e);
    }
}
