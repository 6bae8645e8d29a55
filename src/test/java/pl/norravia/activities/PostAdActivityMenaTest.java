/*
 * Robolectric tests that drive the ad-posting screen end to end against the test backend, then
 * read the stored ad back from that server to check what was sent. The static helpers open the
 * screen, fill every field, pick a category and a map point, and create photo files, and the
 * location tests reuse the public ones. A category must be picked before the details block is
 * read, because fill takes the parameter input from the first block under post_params. Ads posted
 * under the two fixed titles are removed after each test, so a test that reuses a title finds only
 * its own ad.
 */
package pl.norravia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import pl.norravia.fragments.PaymentFragment;
import pl.norravia.fragments.SmsCodeDialogFragment;
import pl.norravia.receivers.SMSReceiverTest;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.TestFiles;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.activities.MapLocationChooserActivity;
import pl.velvolin.activities.MultiPhotoChooseActivity;
import pl.velvolin.activities.NewAdPhotosActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.fragments.postad.PostAdFormFragment;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.ParametersLoader;
import pl.velvolin.services.ParametersService;
import pl.velvolin.widgets.forms.AccordionBlock;
import pl.velvolin.widgets.inputs.InputTextEdit;
import pl.velvolin.widgets.post.PromotionRow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostAdActivityMenaTest {
    /**
     * Set once for the class and kept for lookups by title or id and for removing ads in tearDown.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    @Before
    public void setUp() throws Exception {
        TestFiles.register();
        // Category parameters are loaded before each test, because fill expects the details block
        // to be built as soon as the category is chosen.
        ParametersLoader.load(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
        // Both titles are checked, because a test may fail before posting and leave nothing to
        // remove; the null check skips that case.
        for (String title : new String[]{"Sedan 2015 for sale", "Another sedan, low mileage"}) {
            Map<String, Object> ad = server.adByTitle(title);
            if (ad != null) server.removeAd(String.valueOf(ad.get("id")));
        }
    }

    public static PostAdActivityMena open(Intent intent) throws Exception {
        PostAdActivityMena activity = Robolectric.buildActivity(PostAdActivityMena.class, intent).setup().get();
        // The screen is treated as ready only once submit exists and is enabled, so callers never
        // type into a form that is still being built.
        Idle.until(() -> activity.findViewById(R.id.post_submit) != null && activity.findViewById(R.id.post_submit).isEnabled());
        return activity;
    }

    private static void text(Activity activity, int id, String value) {
        ((InputTextEdit) activity.findViewById(id)).getView().setText(value);
    }

    private static PostAdFormFragment form(PostAdActivityMena activity) {
        // The form and the later result screens share the container id, so the cast only holds
        // while the form is the fragment shown there.
        return (PostAdFormFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void fill(PostAdActivityMena activity, String title, String email, String phone) throws Exception {
        // The default point is the one whose map caption fill expects, so only callers that pass
        // their own point change the location.
        fill(activity, title, email, phone, new LatLng(30.05, 31.24));
    }

    /** The form as a new poster fills it; the location is the point picked on the map. */
    public static void fill(PostAdActivityMena activity, String title, String email, String phone, LatLng point) throws Exception {
        chooseCategory(activity, "Vehicles > Cars > Sedans");
        text(activity, R.id.post_title, title);
        text(activity, R.id.post_description, "Well kept, one owner, new tyres.");
        text(activity, R.id.post_price, "150000");
        // The first accordion block is the one that appears for this category; its first input
        // holds the value the server later returns as param_year.
        AccordionBlock details = (AccordionBlock) ((ViewGroup) activity.findViewById(R.id.post_params)).getChildAt(0);
        assertEquals("Details", details.getTitle());
        ((InputTextEdit) ((ViewGroup) details.findViewById(R.id.container)).getChildAt(0)).getView().setText("2015");
        text(activity, R.id.post_person, "Sami");
        text(activity, R.id.post_email, email);
        text(activity, R.id.post_phone, phone);

        // Only the chooser's button is clicked, so the test itself starts the chooser from the
        // recorded intent and sends its result back.
        activity.findViewById(R.id.post_location).findViewById(R.id.chooserBtn).performClick();
        ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        // The request code must match the one the screen uses, or the result delivered at the end
        // of fill would go to the wrong handler.
        assertEquals(1239, map.requestCode);
        MapLocationChooserActivity chooser = Robolectric.buildActivity(MapLocationChooserActivity.class, map.intent).setup().get();
        ((MapView) ((ViewGroup) chooser.findViewById(R.id.map_container)).getChildAt(0)).moveCamera(point, 13);
        // The confirm button is enabled only after the camera move is handled, so the caption is
        // read only after that.
        Idle.until(() -> chooser.findViewById(R.id.map_confirm).isEnabled());
        assertTrue(((TextView) chooser.findViewById(R.id.map_caption)).getText().toString().startsWith("Cairo"));
        chooser.findViewById(R.id.map_confirm).performClick();
        // The chooser's own result intent is handed back as if the platform returned it, which
        // fills the location field.
        shadowOf(activity).receiveResult(map.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    private static void chooseCategory(PostAdActivityMena activity, String path) {
        activity.findViewById(R.id.post_category).findViewById(R.id.chooserBtn).performClick();
        // The category picker is the latest dialog, so this must run right after the click, before
        // any other dialog opens.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int index = 0;
        while (!path.equals(items.getAdapter().getItem(index))) index++;
        // Position and id are both passed as index, so a listener keyed on either one picks the
        // same item.
        items.performItemClick(null, index, index);
    }

    private static File photoFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four bytes are written only so the file exists and is not empty; the content is not
            // a real image.
            out.write(new byte[]{1, 2, 3, 4});
        }
        return file;
    }

    /** Post ad from the drawer: category, fields, a parameter, two photos (one turned, one removed), a place. */
    @Test
    public void postFromDrawerWithPhotosAndPlace() throws Exception {
        // Starting from the main screen checks that the drawer entry really launches this screen,
        // whose intent is then replayed into open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.drawer_header_post_ad).performClick();
        PostAdActivityMena activity = open(shadowOf(main).getNextStartedActivity());
        fill(activity, "Sedan 2015 for sale", "poster.new@example.com", "01012345678");

        // The two files are registered as gallery photos 1 and 2, which the grid below is expected
        // to show.
        TestFiles.addPhoto(1, photoFile("a.jpg").getPath());
        TestFiles.addPhoto(2, photoFile("b.jpg").getPath());
        activity.findViewById(R.id.post_add_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        MultiPhotoChooseActivity chooser = Robolectric.buildActivity(MultiPhotoChooseActivity.class, pick.intent).setup().get();
        // The grid is filled on its own schedule, so both photos must be present before items are
        // clicked.
        Idle.until(() -> ((android.widget.GridView) chooser.findViewById(R.id.photo_grid)).getCount() == 2);
        android.widget.GridView grid = (android.widget.GridView) chooser.findViewById(R.id.photo_grid);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        shadowOf(chooser).clickMenuItem(R.id.action_done);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // Waiting for the indicator "2" on the second thumbnail checks that the chosen order
        // reached the form, not just the count.
        Idle.until(() -> form(activity).getView() != null && ((ViewGroup) activity.findViewById(R.id.post_photos)).getChildCount() == 2
                && "2".equals(((TextView) ((ViewGroup) activity.findViewById(R.id.post_photos)).getChildAt(1).findViewById(R.id.indicator)).getText().toString()));

        ((ViewGroup) activity.findViewById(R.id.post_photos)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult review = shadowOf(activity).getNextStartedActivityForResult();
        NewAdPhotosActivity photos = Robolectric.buildActivity(NewAdPhotosActivity.class, review.intent).setup().get();
        // The first photo is rotated, then the pager moves to the second, which is the one
        // removed.
        photos.findViewById(R.id.rotate).performClick();
        ((android.support.v4.view.ViewPager) photos.findViewById(R.id.pager)).setCurrentItem(1);
        photos.findViewById(R.id.remove).performClick();
        // Removal asks for confirmation in a dialog fragment tagged delete_dialog, which appears
        // only after the click is handled.
        Idle.until(() -> photos.getSupportFragmentManager().findFragmentByTag("delete_dialog") != null);
        ((AlertDialog) ((android.support.v4.app.DialogFragment) photos.getSupportFragmentManager().findFragmentByTag("delete_dialog"))
                .getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The pager count dropping to 1 shows the deletion is done before back is pressed and the
        // result is read.
        Idle.until(() -> ((android.support.v4.view.ViewPager) photos.findViewById(R.id.pager)).getAdapter().getCount() == 1);
        photos.onBackPressed();
        shadowOf(activity).receiveResult(review.intent, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        // One thumbnail left shows the form took the result from the review screen.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.post_photos)).getChildCount());

        activity.findViewById(R.id.post_submit).performClick();
        // A payment fragment in the container is how the screen shows that posting succeeded.
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PaymentFragment);
        assertEquals("Your ad has been posted", ((TextView) activity.findViewById(R.id.posting_title)).getText().toString());
        Map<String, Object> ad = server.adByTitle("Sedan 2015 for sale");
        assertEquals("active", ad.get("status"));
        assertEquals(150000L, ((Number) ad.get("price")).longValue());
        assertEquals("101", ad.get("city_id"));
        assertEquals("2015", ((Map<?, ?>) ad.get("params")).get("param_year"));
        List<?> adPhotos = (List<?>) ad.get("photos");
        assertEquals(1, adPhotos.size());
        // The one photo stored is the first one, the one rotated, so its stored entry must end
        // with the suffix checked here.
        assertTrue(String.valueOf(adPhotos.get(0)).endsWith("-90"));
    }

    /** Leaving the screen while the parameters load, then coming back, still shows the form. */
    @Test
    public void theFormShowsAfterReturningWhileParametersLoaded() throws Exception {
        // Clearing the cached parameters makes the screen start loading them in the service, so
        // the stop below happens mid-load.
        TablicaApplication.getParametersController().setParameters(null);
        ActivityController<PostAdActivityMena> controller = Robolectric.buildActivity(PostAdActivityMena.class,
                new Intent(RuntimeEnvironment.getApplication(), PostAdActivityMena.class)).setup();
        controller.pause().stop();
        // The service runs only while the activity is stopped, so its result arrives while the
        // screen is not visible.
        Idle.runStarted(ParametersService.class);
        controller.restart().resume();
        PostAdActivityMena activity = controller.get();
        Idle.until(() -> activity.findViewById(R.id.post_submit) != null && activity.findViewById(R.id.post_submit).isEnabled());
        // A hidden load indicator after resuming shows the screen caught up with the load it
        // missed.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.loadIndicator).getVisibility());
    }

    /** The promotion the user last picked stays picked when the category changes again. */
    @Test
    public void thePickedPromotionFollowsEachCategoryChange() throws Exception {
        PostAdActivityMena activity = open(new Intent(RuntimeEnvironment.getApplication(), PostAdActivityMena.class));
        String[] categories = {"Vehicles > Cars > Sedans", "Vehicles > Cars > SUVs", "Vehicles > Motorcycles"};
        // A null pick clicks nothing, so the last category checks that the earlier pick is still
        // shown after a change with no new choice.
        String[] picks = {"topads_7", "free", null};
        String picked = null;
        // Trace: first pass, picked is null, so no row may be checked; topads_7 is clicked. Second
        // pass, topads_7 must be checked; free is clicked. Third pass, free must be checked and
        // nothing is clicked.
        for (int i = 0; i < categories.length; i++) {
            ViewGroup container = activity.findViewById(R.id.promotionContainer);
            // The row shown before the change is kept so the wait can tell when the promotion
            // block has been rebuilt for the new category.
            View shown = container.getChildAt(0);
            chooseCategory(activity, categories[i]);
            Idle.until(() -> container.getChildAt(0) != null && container.getChildAt(0) != shown);
            RadioGroup rows = (RadioGroup) ((ViewGroup) container.findViewById(R.id.rows)).getChildAt(0);
            for (int r = 0; r < rows.getChildCount(); r++) {
                PromotionRow row = (PromotionRow) rows.getChildAt(r);
                // The row key is the assertion message, so a failure names the row; equals(null)
                // is false, so with nothing picked every row must be unchecked.
                assertEquals(row.getKey(), row.getKey().equals(picked), row.isChecked());
            }
            for (int r = 0; r < rows.getChildCount(); r++) {
                PromotionRow row = (PromotionRow) rows.getChildAt(r);
                if (row.getKey().equals(picks[i])) row.getRadioButton().performClick();
            }
            // picked only changes on a real click, so it always holds the last key actually
            // chosen.
            if (picks[i] != null) picked = picks[i];
        }
    }

    @Test
    public void emptyTitleIsNotPosted() throws Exception {
        PostAdActivityMena activity = open(new Intent(RuntimeEnvironment.getApplication(), PostAdActivityMena.class));
        fill(activity, "", "nobody@example.com", "");
        activity.findViewById(R.id.post_submit).performClick();
        TextView error = (TextView) activity.findViewById(R.id.post_title).findViewById(R.id.input_error);
        assertEquals("This field is required", error.getText().toString());
        assertTrue(form(activity).isAdded());
    }

    /** A poster over the free limit confirms the ad with the SMS code, then sees the result. */
    @Test
    public void overTheLimitConfirmsBySms() throws Exception {
        PostAdActivityMena activity = open(new Intent(RuntimeEnvironment.getApplication(), PostAdActivityMena.class));
        fill(activity, "Another sedan, low mileage", "omar@example.com", "+201001234567");
        activity.findViewById(R.id.post_submit).performClick();
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SmsCodeDialogFragment);
        assertEquals("unconfirmed", server.adByTitle("Another sedan, low mileage").get("status"));
        List<String> sms = server.sentTo("+201001234567");
        // The last message sent is used, because earlier runs or retries may have sent older codes
        // to the same number.
        SMSReceiverTest.deliverSms(sms.get(sms.size() - 1));
        // The receiver is expected to paste the four-character code into the field without any
        // typing.
        assertEquals(4, ((TextView) activity.findViewById(R.id.sms_code)).getText().length());
        activity.findViewById(R.id.sms_code_confirm).performClick();
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass() == PaymentFragment.class);
        assertEquals("active", server.adByTitle("Another sedan, low mileage").get("status"));
        // The promote button is visible only on the result shown after confirmation.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.posting_promote).getVisibility());
    }

    /** The transmission left untouched is not posted; each package type opens its own packages screen. */
    @Test
    public void untouchedSelectIsNotPostedAndEachPackageTypeHasItsScreen() throws Exception {
        PostAdActivityMena activity = open(new Intent(RuntimeEnvironment.getApplication(), PostAdActivityMena.class));
        fill(activity, "Sedan 2015 for sale", "poster.new@example.com", "01012345678");
        activity.findViewById(R.id.post_submit).performClick();
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PaymentFragment);
        assertFalse(((Map<?, ?>) server.adByTitle("Sedan 2015 for sale").get("params")).containsKey("param_transmission_type"));

        int[] buttons = {R.id.posting_promote, R.id.posting_bump_up};
        String[] titles = {"Feature your ad", "Bump up your ad"};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(buttons[i]).performClick();
            ProductDetailActivity packages = Robolectric.buildActivity(ProductDetailActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            assertEquals(titles[i], packages.getSupportActionBar().getTitle().toString());
            assertNotNull(packages.findViewById(R.id.image_package).getBackground());
            // Each package type is expected to list exactly one package from the test backend.
            assertEquals(1, ((ListView) packages.findViewById(R.id.list_packages)).getCount());
        }
    }

    /** The owner edits the price from the router's edit link. */
    @Test
    public void editChangesThePrice() throws Exception {
        // Editing needs a logged-in owner, so the login must succeed before the edit link is
        // opened.
        assertTrue(ApiClient.getApi().login("omar@example.com", "secret1").isSucceeded());
        TablicaApplication.getInstance().getDataCache().openEditAd(Robolectric.buildActivity(MainActivity.class).setup().get(),
                server.baseUrl() + "adding/edit/5001/");
        // The edit screen is started through the application, so its intent is read from the
        // application's shadow, not the main screen's.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PostAdActivityMena activity = open(edit);
        // The price is changed only after the stored value has loaded, or loading could overwrite
        // the new price.
        Idle.until(() -> "320000".equals(((InputTextEdit) activity.findViewById(R.id.post_price)).getValue()));
        assertEquals("Compact sedan 2016, excellent condition", ((InputTextEdit) activity.findViewById(R.id.post_title)).getValue());
        text(activity, R.id.post_price, "299000");
        activity.findViewById(R.id.post_submit).performClick();
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PaymentFragment);
        assertEquals("Your changes have been saved", ((TextView) activity.findViewById(R.id.posting_title)).getText().toString());
        // Reading the ad back by id shows the edit changed the same ad and did not post a new one.
        assertEquals(299000L, ((Number) server.adById("5001").get("price")).longValue());
    }
}
