package pl.velvolin.activities.myadslists;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import pl.velvolin.AppRestart;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.activities.menu.fragments.MyOlxMenuFragment;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.account.MyAccountAd;
import pl.velvolin.data.net.responses.MyAdListType;
import pl.velvolin.logic.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        List<Class<? extends MyAdsListActivity>> screens = Arrays.asList(MyAdsListActivity.class,
                ArchivedAdsList.class, ModeratedAdsList.class, WaitingAdsList.class);
        for (int i = 0; i < screens.size(); i++) {
            MyAdListType type = MyAdListType.values()[i];
            List<MyAccountAd> expected = ApiClient.getApi().getMyAdsList(type.getValue(), 1).ads;
            assertFalse(expected.isEmpty());
            ListView list = MyAccount.loadedList(Robolectric.buildActivity(screens.get(i)).setup().get());
            assertEquals(MyAccount.titles(expected), MyAccount.items(list));
        }
        MyAdsListActivity waiting = Robolectric.buildActivity(WaitingAdsList.class).setup().get();
        assertEquals("Garden table", MyAccount.items(MyAccount.loadedList(waiting)).get(0));
        assertEquals("Waiting ads", waiting.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void anActiveAdOffersItsMessagesAndDeactivation() throws Exception {
        MyAccount.signIn();
        MyAdsListActivity activity = Robolectric.buildActivity(MyAdsListActivity.class).setup().get();
        ListView list = MyAccount.loadedList(activity);
        MyAccountAd ad = (MyAccountAd) list.getAdapter().getItem(0);
        ViewGroup actions = (ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.my_ad_actions);
        assertEquals(4, actions.getChildCount());

        actions.getChildAt(2).performClick();
        Intent messages = MyAccount.nextStarted(activity);
        assertEquals(MyAdMessagesActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(ad.id, messages.getStringExtra("adId"));
        MyAdMessagesActivity answers = Robolectric.buildActivity(MyAdMessagesActivity.class, messages).setup().get();
        assertEquals(ApiClient.getApi().getMessagesForAd(ad.id, 1, 0, 0).messages.size(),
                MyAccount.loadedList(answers).getAdapter().getCount());

        actions.getChildAt(3).performClick();
        Intent deactivate = MyAccount.nextStarted(activity);
        assertEquals(DeactivateMyAdActivity.class.getName(), deactivate.getComponent().getClassName());
        assertEquals(ad.id, deactivate.getStringExtra("ad_id"));
        assertEquals(ad.title, deactivate.getStringExtra("ad_title"));
    }

    @Test
    public void anArchivedAdOffersNoEditNorDeactivation() throws Exception {
        MyAccount.signIn();
        ListView list = MyAccount.loadedList(Robolectric.buildActivity(ArchivedAdsList.class).setup().get());
        ViewGroup actions = (ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.my_ad_actions);
        assertEquals(2, actions.getChildCount());
    }

    @Test
    public void signedOutTheListSaysItCouldNotLoad() throws Exception {
        MyAccount.signOut();
        Activity activity = Robolectric.buildActivity(MyAdsListActivity.class).setup().get();
        assertEquals(0, MyAccount.loadedList(activity).getAdapter().getCount());
        assertEquals("Could not load the list",
                ((TextView) activity.findViewById(R.id.my_list_empty)).getText().toString());
    }

    @Test
    public void theMyAdsRouteOpensTheDrawersSectionAndItsLists() {
        MyAccount.signIn();
        Intent route = TablicaApplication.getInstance().getDataCache()
                .createRouteIntent(TablicaApplication.getAppContext(), "ROUTE_TO_MY_OLX");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, route).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyOlxMenuFragment);
        assertEquals("My ads", main.getTitle().toString());

        main.findViewById(R.id.my_olx_inactive).performClick();
        assertEquals(ArchivedAdsList.class.getName(), MyAccount.nextStarted(main).getComponent().getClassName());
    }
}
