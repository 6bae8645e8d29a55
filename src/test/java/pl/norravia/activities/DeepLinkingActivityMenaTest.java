package pl.norravia.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.activities.ConfirmAdActivity;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.activities.SingleAdActivity;
import pl.velvolin.activities.WebViewActivity;
import pl.velvolin.activities.myadslists.MyConversationActivity;
import pl.velvolin.data.deeplinking.RedirectionFactory;
import pl.velvolin.data.deeplinking.redirections.WebRedirection;
import pl.velvolin.data.net.responses.DeepLinkingResponse;
import pl.velvolin.helpers.managers.UserSession;
import pl.velvolin.logic.QueryParamBuilder;
import pl.velvolin.logic.StartMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkingActivityMenaTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /** Opens the link as the system does and gives the screen it leads to. */
    private static Intent open(String path) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + path));
        Activity activity = Robolectric.buildActivity(DeepLinkingActivityMena.class, view).setup().get();
        Idle.until(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksLandOnTheirScreens() throws Exception {
        Intent ad = open("5004/");
        assertEquals(SingleAdActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(AdWordsConversionReporter.reported.contains("aw-eg deep_link 0.000000"));
        assertEquals(server.baseUrl() + "5004/", ad.getStringExtra("adUri"));

        Intent listing = open("ads/?q=bike&category_id=3");
        assertEquals(StartMode.Ads, listing.getParcelableExtra(MainActivity.EXTRA_START_MODE));
        assertEquals("bike", QueryParamBuilder.takeSavedParams().get("q"));

        Intent account = open("myaccount/?alog=alog-1004-7f3c");
        assertEquals(WebViewActivity.class.getName(), account.getComponent().getClassName());
        assertTrue(account.getStringExtra("url").contains("myaccount/?alog=alog-1004-7f3c"));
        assertEquals("1004", UserSession.getUserId());

        Intent confirm = open("myaccount/confirm/5101/?alog=alog-1004-7f3c");
        assertEquals(ConfirmAdActivity.class.getName(), confirm.getComponent().getClassName());

        Intent conversation = open("myaccount/answer/7102/?alog=alog-1004-7f3c");
        assertEquals(MyConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals("7102", conversation.getStringExtra("conversationId"));

        Intent unknown = open("help/rules/");
        assertEquals(WebViewActivity.class.getName(), unknown.getComponent().getClassName());
        assertEquals(server.baseUrl() + "help/rules/", unknown.getStringExtra("url"));
    }

    @Test
    public void aRemovedAdOnlyTellsSo() throws Exception {
        assertNull(open("5999/"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.deeplinking_ad_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPayloadThatDoesNotParseOpensThePage() throws Exception {
        DeepLinkingResponse response = new ObjectMapper().readValue(
                "{\"type\":\"myaccount:confirm\",\"data\":\"not an object\"}", DeepLinkingResponse.class);
        assertTrue(RedirectionFactory.getInstance("https://site/x", response) instanceof WebRedirection);
    }
}
