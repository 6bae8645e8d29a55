/*
 * Helpers shared by the my-account tests: signing the seed user in or out, a bare activity to
 * start screens from, taking the intents those screens start, and turning a loaded list into plain
 * strings to compare with API results. The sign-in state has two parts, the cookie session and the
 * CategoryTreeStore flag, and `signIn` and `signOut` always set both.
 */
package pl.velvolin.activities.myadslists;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.account.MyAccountAd;
import pl.velvolin.data.account.MyMessage;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * The seed user with ads in every state, signed in or out as the tests need.
 */
class MyAccount {

    /**
     * The autologin value the link tests pass; a screen given it while signed out acts for the
     * seed user, and any other value gives "Login required".
     */
    static final String ALOG = "alog-1004-7f3c";

    static void signIn() {
        // Signing out first drops the cookies of any earlier session before the new login.
        signOut();
        ApiClient.getApi().login("nadia@example.com", "secret4");
        CategoryTreeStore.setUserLoggedIn(true);
    }

    static void signOut() {
        // Removing every cookie ends the server session.
        TablicaApplication.getCookieManager().getCookieStore().removeAll();
        CategoryTreeStore.setUserLoggedIn(false);
    }

    /** A screen to start others from. */
    static Activity starter() {
        // A plain platform Activity, so nothing of the app runs when it is built.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Intent nextStarted(Activity activity) {
        // The shadow removes the intent it returns, so each call gives the next started screen, or
        // null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The list of the screen once it has loaded something (or its empty view shows). */
    static ListView loadedList(Activity activity) throws InterruptedException {
        final ListView list = (ListView) activity.findViewById(R.id.my_list);
        // The list is done when it has rows or its empty view shows; waiting only for rows would
        // hang when the server returns nothing or fails, as in the signed-out test.
        Idle.until(() -> list.getAdapter().getCount() > 0 || activity.findViewById(R.id.my_list_empty).isShown());
        return list;
    }

    /** Ad titles, or conversation ids, of the list. */
    static List<String> items(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Any item that is not a MyAccountAd is cast to MyMessage, so an adapter holding other
            // types throws ClassCastException.
            out.add(item instanceof MyAccountAd ? ((MyAccountAd) item).title : ((MyMessage) item).id);
        }
        return out;
    }

    static List<String> titles(List<MyAccountAd> ads) {
        List<String> out = new ArrayList<>();
        for (MyAccountAd ad : ads) {
            out.add(ad.title);
        }
        return out;
    }
}
