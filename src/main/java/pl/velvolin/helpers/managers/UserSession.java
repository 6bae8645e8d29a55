/*
 * Static setters store the user's id, numeric id, login and email in Preferences through an
 * application context kept by init, which must run before any setter.
 */
package pl.velvolin.helpers.managers;

import android.content.Context;

import pl.velvolin.helpers.Preferences;

/**
 * The logged-in user, kept in Preferences so that it survives a restart.
 */
public class UserSession {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setUserId(String userId) {
        Preferences.put(context, "user_id", userId);
    }

    public static String getUserId() {
        // Before init there is no context, so this gives null instead of reading Preferences; a
        // missing key also gives null.
        return context == null ? null : Preferences.getString(context, "user_id");
    }

    public static void setNumericUserId(String numericUserId) {
        Preferences.put(context, "numeric_user_id", numericUserId);
    }

    public static void setLogin(String login) {
        Preferences.put(context, "user_login", login);
    }

    public static void setUserEmail(String email) {
        Preferences.put(context, "user_email", email);
    }
}
