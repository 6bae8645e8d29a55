/*
 * Resets the static state a process keeps between tests, and can build a second application on the
 * same stored data.
 */
package pl.velvolin;

import android.content.Context;
import android.content.ContextWrapper;

import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import pl.norravia.cee.application.OlxceeApplication;

/**
 * Starts the app again in the same test, on the same stored data, as a second launch of the
 * process would.
 */
public class AppRestart {

    /**
     * What outlives one test's application: Picasso's singleton and the session cookies, both
     * kept in static fields.
     */
    public static void forgetProcessState() throws Exception {
        // Reflection nulls Picasso's private static singleton, so the next use builds a fresh one
        // for the current application.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        pl.velvolin.application.TablicaApplication.getCookieManager().getCookieStore().removeAll();
    }

    public static OlxceeApplication restart() throws Exception {
        forgetProcessState();
        OlxceeApplication app = new OlxceeApplication();
        // attachBaseContext is protected, so it is called by reflection with the Robolectric
        // application's base context. That gives the new app the same files and preferences, and
        // onCreate runs only after it.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        return app;
    }
}
