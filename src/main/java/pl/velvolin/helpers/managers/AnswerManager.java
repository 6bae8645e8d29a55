/*
 * Keeps answered conversation ids as one comma-joined string in Preferences; init must run before
 * registerAnswer.
 */
package pl.velvolin.helpers.managers;

import android.content.Context;

import pl.velvolin.helpers.Preferences;

/**
 * Remembers the conversations the user has answered.
 */
public class AnswerManager {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void registerAnswer(String headerId) {
        // Each id is appended with a trailing comma, so the string goes from "" to "12," to
        // "12,34,"; a repeated id is appended again.
        String answered = Preferences.get(context, "answered_headers", "");
        Preferences.put(context, "answered_headers", answered + headerId + ",");
    }
}
