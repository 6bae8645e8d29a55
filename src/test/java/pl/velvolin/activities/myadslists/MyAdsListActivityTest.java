/*
 * Tests the my-ads lists: active, archived, moderated and waiting. Each is a MyAdsListActivity
 * subclass whose rows carry action buttons for the ad's state. The tests compare each list with
 * the API's result for its state, then click row actions and check the screen each one starts or
 * the server change it makes. One test makes two ads active and deactivates them again at its end,
 * so later tests see the lists as seeded. The last tests cover the signed-out empty list and the
 * drawer route into the my-ads section.
 */
package pl.velvolin.activities.myadslists;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import pl.norravia.activities.PostAdActivityMena;
import pl.norravia.activities.ProductDetailActivity;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.activities.ConfirmAdActivity;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.activities.ReactivateAdActivity;
import pl.velvolin.activities.menu.fragments.MyOlxMenuFragment;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.account.MyAccountAd;
import pl.velvolin.data.net.responses.MyAdListType;
import pl.velvolin.logic.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAdsListActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    @Test
    public void eachListShowsTheAdsOfItsState() throws Exception {
        MyAccount.signIn();
        // Index i pairs a screen with MyAdListType.values()[i], so this list must follow the
        // enum's order.
        List<Class<? extends MyAdsListActivity>> screens = Arrays.asList(MyAdsListActivity.class,
                ArchivedAdsList.class, ModeratedAdsList.class, WaitingAdsList.class);
        for (int i = 0; i < screens.size(); i++) {
            MyAdListType type = MyAdListType.values()[i];
            List<MyAccountAd> expected = ApiClient.getApi().getMyAdsList(type.getValue(), 1).ads;
            // The waiting screen lists unconfirmed ads before waiting ones, so the expected list
            // is the unconfirmed page followed by the waiting page.
            if (type == MyAdListType.Waiting) {
                expected.addAll(0, ApiClient.getApi().getMyAdsList("unconfirmed", 1).ads);
            }
            // `loadedList` also returns on an empty list, so without this check an empty server
            // answer and an empty screen would pass.
            assertFalse(expected.isEmpty());
            ListView list = MyAccount.loadedList(Robolectric.buildActivity(screens.get(i)).setup().get());
            // Lists are compared in order, so the screen must keep the server's order too.
            assertEquals(MyAccount.titles(expected), MyAccount.items(list));
        }
        MyAdsListActivity waiting = Robolectric.buildActivity(WaitingAdsList.class).setup().get();
        assertTrue(MyAccount.items(MyAccount.loadedList(waiting)).contains("Garden table"));
        assertEquals("Waiting ads", waiting.getSupportActionBar().getTitle().toString());
    }

    /** The action buttons of the row of the ad with this title. */
    private static ViewGroup actions(ListView list, String title) {
        int i = MyAccount.items(list).indexOf(title);
        // A null convertView makes the adapter inflate a new row from its current data, so a row
        // built after a server change shows the row's new state.
        return (ViewGroup) list.getAdapter().getView(i, null, list).findViewById(R.id.my_ad_actions);
    }

    private static View action(ListView list, String title, String label) {
        ViewGroup actions = actions(list, title);
        // Finds the button by the text of its label view; a label that no button has fails the
        // test with that label as the message.
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (label.equals(((TextView) actions.getChildAt(i).findViewById(R.id.label)).getText().toString())) {
                return actions.getChildAt(i);
            }
        }
        throw new AssertionError(label);
    }

    private static String result(Activity activity) throws Exception {
        // The progress view hides once the server has answered; only then is the result text
        // final.
        Idle.until(() -> !activity.findViewById(R.id.link_result_progress).isShown());
        return ((TextView) activity.findViewById(R.id.link_result_text)).getText().toString();
    }

    @Test
    public void anActiveAdOffersItsMessagesAndDeactivation() throws Exception {
        MyAccount.signIn();
        MyAdsListActivity activity = Robolectric.buildActivity(MyAdsListActivity.class).setup().get();
        ListView list = MyAccount.loadedList(activity);
        MyAccountAd ad = (MyAccountAd) list.getAdapter().getItem(0);
        ViewGroup actions = actions(list, ad.title);

        // On an active ad's row the last action opens that ad's messages.
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        Intent messages = MyAccount.nextStarted(activity);
        assertEquals(MyAdMessagesActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(ad.id, messages.getStringExtra("adId"));
        MyAdMessagesActivity answers = Robolectric.buildActivity(MyAdMessagesActivity.class, messages).setup().get();
        // The messages screen shows as many rows as the API returns for this ad.
        assertEquals(ApiClient.getApi().getMessagesForAd(ad.id, 1, 0, 0).messages.size(),
                MyAccount.loadedList(answers).getAdapter().getCount());

        // Deactivate starts DeactivateMyAdActivity with the ad's id and title under "ad_id" and
        // "ad_title".
        action(list, ad.title, "Deactivate").performClick();
        Intent deactivate = MyAccount.nextStarted(activity);
        assertEquals(DeactivateMyAdActivity.class.getName(), deactivate.getComponent().getClassName());
        assertEquals(ad.id, deactivate.getStringExtra("ad_id"));
        assertEquals(ad.title, deactivate.getStringExtra("ad_title"));
    }

    @Test
    public void eachRowOffersItsAdsOwnActions() throws Exception {
        MyAccount.signIn();
        MyAdsListActivity waiting = Robolectric.buildActivity(WaitingAdsList.class).setup().get();
        // "Table fan" is in the waiting list, and its Confirm action starts the same confirm
        // screen that a link starts.
        action(MyAccount.loadedList(waiting), "Table fan", "Confirm").performClick();
        assertEquals("Your ad has been confirmed", result(Robolectric.buildActivity(ConfirmAdActivity.class,
                MyAccount.nextStarted(waiting)).setup().get()));

        MyAdsListActivity archived = Robolectric.buildActivity(ArchivedAdsList.class).setup().get();
        ListView list = MyAccount.loadedList(archived);
        // An archived ad's row offers three actions.
        assertEquals(3, actions(list, "Rusty bicycle").getChildCount());
        action(list, "Rusty bicycle", "Activate").performClick();
        assertEquals("Your ad is active again", result(Robolectric.buildActivity(ReactivateAdActivity.class,
                MyAccount.nextStarted(archived)).setup().get()));

        MyAdsListActivity active = Robolectric.buildActivity(MyAdsListActivity.class).setup().get();
        ListView mine = MyAccount.loadedList(active);
        // After confirmation and reactivation both ads are in the active list.
        assertTrue(MyAccount.items(mine).containsAll(Arrays.asList("Table fan", "Rusty bicycle")));
        action(mine, "Desk lamp, brass", "Refresh").performClick();
        // Refresh answers with a toast, and the row built afterwards has its Refresh button
        // disabled; `action` rebuilds the row on each poll, so the change can show.
        Idle.until(() -> "Your ad has been refreshed".equals(ShadowToast.getTextOfLatestToast()));
        Idle.until(() -> !action(mine, "Desk lamp, brass", "Refresh").isEnabled());

        action(mine, "Desk lamp, brass", "Edit").performClick();
        Intent edit = MyAccount.nextStarted(active);
        assertEquals(PostAdActivityMena.class.getName(), edit.getComponent().getClassName());
        // Edit opens the ad form with a source URL ending in the edit path of ad 5101.
        assertTrue(edit.getStringExtra("source").endsWith("adding/edit/5101/"));

        action(mine, "Desk lamp, brass", "Promote").performClick();
        // Promote starts the next screen only after the server answers; peeking leaves the intent
        // for `nextStarted` to take.
        Idle.until(() -> shadowOf(active).peekNextStartedActivity() != null);
        ProductDetailActivity packages = Robolectric.buildActivity(ProductDetailActivity.class,
                MyAccount.nextStarted(active)).setup().get();
        assertEquals("Feature your ad", packages.getSupportActionBar().getTitle().toString());
        ListView offers = (ListView) packages.findViewById(R.id.list_packages);
        // Tapping the first package starts a screen carrying the same ad's id.
        offers.getAdapter().getView(0, null, offers).performClick();
        assertEquals("5101", MyAccount.nextStarted(packages).getStringExtra("ad_id"));
        // The listings stay as seeded for the other tests.
        ApiClient.getApi().deactivateAd("5107", "other", null);
        ApiClient.getApi().deactivateAd("5109", "other", null);
    }

    @Test
    public void signedOutTheListSaysItCouldNotLoad() throws Exception {
        MyAccount.signOut();
        Activity activity = Robolectric.buildActivity(MyAdsListActivity.class).setup().get();
        // Signed out, the list gets no rows and its empty view shows the error text.
        assertEquals(0, MyAccount.loadedList(activity).getAdapter().getCount());
        assertEquals("Could not load the list",
                ((TextView) activity.findViewById(R.id.my_list_empty)).getText().toString());
    }

    @Test
    public void theMyAdsRouteOpensTheDrawersSectionAndItsLists() {
        MyAccount.signIn();
        // The route intent opens MainActivity with the my-ads drawer section in its container and
        // that section's title.
        Intent route = TablicaApplication.getInstance().getDataCache()
                .createRouteIntent(TablicaApplication.getAppContext(), "ROUTE_TO_MY_OLX");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, route).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyOlxMenuFragment);
        assertEquals("My ads", main.getTitle().toString());

        // The section's inactive entry opens the archived list.
        main.findViewById(R.id.my_olx_inactive).performClick();
        assertEquals(ArchivedAdsList.class.getName(), MyAccount.nextStarted(main).getComponent().getClassName());
    }
}
