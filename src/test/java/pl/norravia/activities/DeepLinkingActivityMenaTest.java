/*
 * Tests the deep-link entry screen under Robolectric. Each link is a VIEW intent on the test
 * backend's URL; the screen runs until it finishes, and the intent it started is checked for its
 * target and extras. Backend state, toasts and tracking records are checked as well. One backend
 * serves every test of the class, and AppRestart clears process state after each test. The test
 * that changes an ad puts it back so the seeded listings stay as they were.
 */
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
import pl.velvolin.activities.AbuseActivity;
import pl.velvolin.activities.ConfirmAdActivity;
import pl.velvolin.activities.ContactActivity;
import pl.velvolin.activities.ReactivateAdActivity;
import pl.velvolin.activities.RemindPasswordActivity;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.activities.SingleAdActivity;
import pl.velvolin.activities.WebViewActivity;
import pl.velvolin.activities.myadslists.DeactivateMyAdActivity;
import pl.velvolin.activities.myadslists.MyConversationActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.deeplinking.RedirectionFactory;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.data.deeplinking.redirections.WebRedirection;
import pl.velvolin.data.net.responses.DeepLinkingResponse;
import pl.velvolin.helpers.managers.UserSession;
import pl.velvolin.logic.ParametersLoader;
import pl.velvolin.logic.QueryParamBuilder;
import pl.velvolin.logic.StartMode;
import pl.velvolin.widgets.inputs.InputTextEdit;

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
        // The backend base URL plus the path forms the link, so the screen resolves it against the
        // test server.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + path));
        Activity activity = Robolectric.buildActivity(DeepLinkingActivityMena.class, view).setup().get();
        // The screen finishes once it has handed off. The next started intent is read after that,
        // and it is null when nothing was started.
        Idle.until(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Appended to links that must sign in; later checks look for it in the autolog extra and in
     * the account URL.
     */
    private static final String ALOG = "?alog=alog-1004-7f3c";

    private static void assertLands(Class<?> screen, Intent started) {
        // Compares class names, since the intent names its target only as a component.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /** Runs the ad screen the link started until the server has answered its action. */
    private static void act(Intent started, String message) throws Exception {
        Robolectric.buildActivity(SingleAdActivity.class, started).setup();
        // The toast is the only sign that the server answered, so waiting on its text lets the
        // backend checks that follow see the change.
        Idle.until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void linksLandOnTheirScreens() throws Exception {
        // Links that act, signed in by their alog alone.
        act(open("myaccount/activate/5108/" + ALOG), "Your ad has been activated");
        // The backend's own record confirms the action, not just the toast.
        assertEquals("active", server.adById("5108").get("status"));
        Intent extend = open("ad/extend/5108/" + ALOG);
        assertEquals("5108", extend.getStringExtra("adId"));
        act(extend, "Your ad has been refreshed");
        // LocalDate.toString gives the ISO date, so the refreshed stamp must start with today's
        // date.
        assertTrue(server.adById("5108").get("refreshed").toString().startsWith(java.time.LocalDate.now().toString()));
        // The listings stay as seeded for the other tests.
        ApiClient.getApi().deactivateAd("5108", "other", null);
        Intent refresh = open("myaccount/refresh/5102/" + ALOG);
        // A refresh link is delivered as an extend action on the same ad screen.
        assertEquals("ad:extend", refresh.getStringExtra("action"));
        assertEquals("5102", refresh.getStringExtra("adId"));

        // Ad links: the screen gets the ad of the link.
        Intent ad = open("5004/");
        assertEquals(SingleAdActivity.class.getName(), ad.getComponent().getClassName());
        // Opening an ad link also records a deep-link conversion.
        assertTrue(AdWordsConversionReporter.reported.contains("aw-eg deep_link 0.000000"));
        // The ad screen receives the full link as adUri, while the contact and abuse screens get
        // the ad's URL under url.
        assertEquals(server.baseUrl() + "5004/", ad.getStringExtra("adUri"));
        Intent contact = open("ad/contact/5005/");
        assertLands(ContactActivity.class, contact);
        assertEquals(server.baseUrl() + "5005/", contact.getStringExtra("url"));
        Intent abuse = open("ad/abuse/5004/");
        assertLands(AbuseActivity.class, abuse);
        assertEquals(server.baseUrl() + "5004/", abuse.getStringExtra("url"));
        Intent remove = open("myaccount/remove/5101/" + ALOG);
        assertLands(DeactivateMyAdActivity.class, remove);
        assertEquals("Desk lamp, brass", remove.getStringExtra("ad_title"));
        Intent deactivate = open("myaccount/deactivate/5102/" + ALOG);
        assertEquals("Bookshelf, oak", deactivate.getStringExtra("ad_title"));
        // The alog reaches the deactivate screen without its leading parameter name.
        assertEquals("alog-1004-7f3c", deactivate.getStringExtra("autolog"));
        Intent confirm = open("myaccount/confirm/5101/" + ALOG);
        assertLands(ConfirmAdActivity.class, confirm);
        // Here the ad id comes from the id query parameter rather than from the path.
        assertEquals("5106", open("adding/confirm/?id=5106&alog=alog-1004-7f3c").getStringExtra("ad_id"));
        Intent reactivate = open("myaccount/activateremovedad/?adId=5107&alog=alog-1004-7f3c");
        assertLands(ReactivateAdActivity.class, reactivate);
        assertEquals("5107", reactivate.getStringExtra("ad_id"));

        // Listing, account and posting links.
        Intent listing = open("ads/?q=bike&category_id=3");
        assertEquals(StartMode.Ads, listing.getParcelableExtra(MainActivity.EXTRA_START_MODE));
        assertEquals("bike", QueryParamBuilder.takeSavedParams().get("q"));
        // Both menu paths open the account web page, with the alog carried into its URL.
        for (String menu : new String[]{"myaccount/", "account/menu/"}) {
            Intent account = open(menu + ALOG);
            assertLands(WebViewActivity.class, account);
            assertTrue(account.getStringExtra("url").contains("myaccount/?alog=alog-1004-7f3c"));
        }
        // After these signed links the session holds user 1004.
        assertEquals("1004", UserSession.getUserId());
        Intent conversation = open("myaccount/answer/7102/" + ALOG);
        assertEquals(MyConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals("7102", conversation.getStringExtra("conversationId"));
        assertLands(PostAdActivityMena.class, open("adding/"));
        assertLands(RemindPasswordActivity.class, open("account/password/"));
        assertLands(RemindPasswordActivity.class, open("account/sendmail/"));

        // Anything else, or a link that names no ad, is the web page.
        for (String page : new String[]{"help/rules/", "myaccount/deactivate/abc/", "ad/contact/5999/"}) {
            Intent unknown = open(page);
            assertLands(WebViewActivity.class, unknown);
            assertEquals(server.baseUrl() + page, unknown.getStringExtra("url"));
        }
    }

    @Test
    public void anEditLinkOpensTheFilledForm() throws Exception {
        // Parameters are loaded before the form is built.
        ParametersLoader.load(RuntimeEnvironment.getApplication());
        Intent edit = open("adding/edit/5102/" + ALOG);
        // The form signs in with the link's alog.
        TablicaApplication.getCookieManager().getCookieStore().removeAll();
        PostAdActivityMena form = Robolectric.buildActivity(PostAdActivityMena.class, edit).setup().get();
        // Waits until the title field exists and shows the title of ad 5102.
        Idle.until(() -> form.findViewById(R.id.post_title) != null
                && "Bookshelf, oak".equals(((InputTextEdit) form.findViewById(R.id.post_title)).getValue()));
    }

    @Test
    public void aRemovedAdOnlyTellsSo() throws Exception {
        // No screen is started for a removed ad; only the removed-ad toast is shown.
        assertNull(open("5999/"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.deeplinking_ad_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPayloadThatDoesNotParseOpensThePage() throws Exception {
        // data is a string where an object is expected, so the factory must fall back to the web
        // redirection.
        DeepLinkingResponse response = new ObjectMapper().readValue(
                "{\"type\":\"myaccount:confirm\",\"data\":\"not an object\"}", DeepLinkingResponse.class);
        assertTrue(RedirectionFactory.getInstance("https://site/x", response) instanceof WebRedirection);
    }
}
