/*
 * Prints a startup report in order: the backend address, the loaded country settings and device
 * token, then the visible texts of the main screen once its listing has rows, and finally the
 * device token again after a restart over the same stored data.
 */
package pl.velvolin;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.velvolin.activities.MainActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.config.CountryConfig;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;

/**
 * The README's start command: starts the backend replacement, the app under Robolectric and its
 * launcher, and prints what it started and the first screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startBackend() {
        System.out.println("== backend replacement at " + TestBackend.start().baseUrl());
    }

    @Test
    public void start() throws Exception {
        TablicaApplication app = TablicaApplication.getInstance();
        CountryConfig settings = app.getAppConfig().getSettings();
        System.out.println("== started " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("country: " + settings.getCountryCode() + ", server: " + settings.serverDomain
                + ", language: " + ApiClient.getInstance().getLanguageCode());
        System.out.println("device token: " + CategoryTreeStore.getDeviceToken());

        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.listing_recycler);
        // The listing fills from the backend on another thread, so the main looper is idled until
        // rows exist.
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View root = main.getWindow().getDecorView();
        // An exact 480 by 1600 measure and layout make the RecyclerView create its row views;
        // without a layout it has no children to print.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        System.out.println("== first screen: " + main.getClass().getSimpleName() + " \"" + main.getTitle() + "\"");
        printTexts(root, "  ");

        AppRestart.restart();
        // Printed after the restart so the two device tokens can be compared.
        System.out.println("== second start, device token: " + CategoryTreeStore.getDeviceToken());
        // Clears the restarted app's Picasso and cookie state so nothing leaks into other tests.
        AppRestart.forgetProcessState();
    }

    private static void printTexts(View view, String indent) {
        // A view that is not VISIBLE, whether GONE or INVISIBLE, is skipped together with its
        // whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // The walk is depth-first. The indent is passed on unchanged, so all texts print at the
        // same level.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
