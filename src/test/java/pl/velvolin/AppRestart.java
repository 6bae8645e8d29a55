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

    /** Picasso keeps its singleton in a static field that outlives one test's application. */
    public static void forgetImageLoader() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    public static OlxceeApplication restart() throws Exception {
        forgetImageLoader();
        OlxceeApplication app = new OlxceeApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        return app;
    }
}
