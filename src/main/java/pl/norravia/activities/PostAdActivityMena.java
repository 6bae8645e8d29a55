/*
 * Hosts the form for posting a new ad or editing an existing one. On start it asks for runtime
 * permissions and, on a fresh start, clears temporary photos. It then waits for category
 * parameters, taken from the cache or from ParametersService through a receiver. Only after that
 * does it add the form fragment under a fixed tag, keeping the container disabled in the meantime.
 * When the form reports a result, the container is replaced by an SMS code, payment or message
 * screen, and successOrLimitShown is set so that a recreated activity skips reloading. onStop,
 * onRestart and onStart together pause listening while the activity is hidden and reload if
 * loading was still in progress.
 */
package pl.norravia.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import config.FeatureFlags;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.olxmena.horizontal.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import pl.norravia.android.helpers.ActivityResultHandler;
import pl.norravia.android.util.ViewUtils;
import pl.norravia.fragments.PaymentFragment;
import pl.norravia.fragments.PostAdFragmentMena;
import pl.norravia.fragments.SmsCodeDialogFragment;
import pl.norravia.listeners.PostAdCallbacks;
import pl.velvolin.activities.BaseActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.PersonalPostData;
import pl.velvolin.data.PostingResult;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.payments.PaymentResult;
import pl.velvolin.fragments.postad.PostingMessageFragment;
import pl.velvolin.helpers.AppLog;
import pl.velvolin.helpers.Preferences;
import pl.velvolin.interfaces.DropConfirmable;
import pl.velvolin.interfaces.FilterResultListener;
import pl.velvolin.services.ParametersService;
import pl.velvolin.services.receivers.ParametersReceiver;
import pl.velvolin.tracker.EventTracker;
import pl.velvolin.tracker.trackers.events.PostAdTracker;

public class PostAdActivityMena extends BaseActivity implements View.OnClickListener, PostAdCallbacks, FilterResultListener
{
    /**
     * These views are looked up in onCreate. loadIndicator's visibility also tells onRestart
     * whether parameters were still loading.
     */
    protected View loadIndicator;
    protected View errorLayout;
    protected View container;

    /**
     * True when the intent carries a "source" extra. In that case onResume never sends the posting
     * tracker event.
     */
    private boolean isEditMode = false;
    /**
     * Found by fragmentTag in onCreate and in showPostAdForm. It stays null until the form exists,
     * so permission results that arrive earlier are dropped.
     */
    private PostAdFragmentMena postAdFragment;
    /**
     * Created in onCreate only when no result screen is showing, and reused for every registration
     * made by loadParameters.
     */
    private ParametersReceiver parametersReceiver;
    /**
     * Set in onRestart and cleared in onStart once it has been acted on.
     */
    private boolean reloadOnStart;
    /**
     * Becomes true once a payment, SMS or message screen replaces the form. It is saved across
     * recreation so that onCreate does not reload the form over that screen.
     */
    private boolean successOrLimitShown = false;

    /**
     * Makes the posting tracker fire once per session, even across recreation, because it is
     * restored from the saved bundle.
     */
    private boolean trackingEventSent = false;

    /**
     * Tag under which the form is added, so that it can be found again after the fragment manager
     * restores it.
     */
    private final String fragmentTag = "BASE_FRAGMENT_TAG";

    /**
     * Opens an empty form with no source, category, personal data or photos.
     */
    public static void start(final Context context) {
        context.startActivity(new Intent(context, PostAdActivityMena.class));
    }

    /**
     * PersonalPostData is put as a Serializable extra, matching how createFragmentFromIntent reads
     * it back.
     */
    public static void startWithPostData(final Context context, final PersonalPostData personalPostData) {
        final Intent intent = new Intent(context, PostAdActivityMena.class);
        intent.putExtra("personalPostData", personalPostData);
        context.startActivity(intent);
    }

    /**
     * A blank id or "0" means no category. For example, "0" adds no extra, so
     * createFragmentFromIntent reads null.
     */
    public static void startWithCategory(final Context context, final String categoryId) {
        final Intent intent = new Intent(context, PostAdActivityMena.class);
        if (!TextUtils.isEmpty(categoryId) && !categoryId.equals("0")) {
            intent.putExtra("categoryId", categoryId);
        }
        context.startActivity(intent);
    }

    /**
     * Applies the same category rule as startWithCategory and always adds the personal data extra.
     */
    public static void startWithCategoryAndData(final Context context, final String categoryId, final PersonalPostData personalPostData) {
        final Intent intent = new Intent(context, PostAdActivityMena.class);
        if (!TextUtils.isEmpty(categoryId) && !categoryId.equals("0")) {
            intent.putExtra("categoryId", categoryId);
        }
        intent.putExtra("personalPostData", personalPostData);
        context.startActivity(intent);
    }

    /**
     * Opens the form in edit mode.
     * @param context context used to start the activity
     * @param url source of the ad to be edited.
     */
    public static void startEdit(final Context context, final String url) {
        context.startActivity(createEditIntent(context, url));
    }

    /**
     * Request code 993 lets the calling fragment recognise this result in its own
     * onActivityResult.
     */
    public static void startEditForResult(final Fragment fragment, final String url) {
        fragment.startActivityForResult(createEditIntent(fragment.getActivity(), url), 993);
    }

    /**
     * onCreate decides edit mode and the edit title from the "source" extra alone.
     */
    private static Intent createEditIntent(final Context context, final String url) {
        final Intent intent = new Intent(context, PostAdActivityMena.class);
        intent.putExtra("mode", "edit");
        intent.putExtra("source", url);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The views must be found before loadParameters calls showLoading. The saved flags must
        // also be restored before the code decides whether to load.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_postad);
        // request the accounts permission, and for "eg" also the SMS permission
        if (FeatureFlags.premiumListingsTabEnabled("eg")) {
            requestAllPermissions();
        } else {
            requestPermissions();
        }

        findViewById(R.id.errorButtonMessage).setOnClickListener(this);

        errorLayout = findViewById(R.id.adPostFormErrorLayout);
        loadIndicator = findViewById(R.id.loadIndicator);
        container = findViewById(R.id.container);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (getIntent().hasExtra("source")) {
            actionBar.setTitle(getString(R.string.ad_details_edit_ad));
        } else {
            actionBar.setTitle(getString(R.string.menu_post_new_ad));
        }
        // Cleared on each creation so that the form does not show images left over from an earlier
        // session.
        TablicaApplication.getInstance().clearImageCache();

        isEditMode = getIntent().hasExtra("source");
        // After recreation the fragment manager has already restored the form, so it is available
        // here before any permission result arrives.
        postAdFragment = (PostAdFragmentMena) getSupportFragmentManager().findFragmentByTag(fragmentTag);

        if (savedInstanceState == null) {
            // Only a fresh start, with a null bundle, deletes temporary photos. A recreated
            // activity keeps them for the restored form.
            clearTempPhotos();
        } else {
            trackingEventSent = savedInstanceState.getBoolean("isTrackingEventSent");
            successOrLimitShown = savedInstanceState.getBoolean("isSuccessOrLimitScreen");
        }

        // While a result screen is showing, parameters are not loaded again. Only the loading and
        // error views are hidden.
        if (!successOrLimitShown) {
            setContainerEnabled(false);
            parametersReceiver = new ParametersReceiver(this);
            loadParameters();
        } else {
            hideLoadIndicator();
            hideError();
        }
    }

    /**
     * Asks for GET_ACCOUNTS under request code 1, and only when it is not yet granted. If it is
     * already granted, no request is made.
     */
    private void requestPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> listPermissionsAsk = new ArrayList<>();

        if (!addPermissionIfMissing(listPermissionsAsk, Manifest.permission.GET_ACCOUNTS))
            listPermissionsNeeded.add("Read Contacts");

        if (!listPermissionsAsk.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    listPermissionsAsk.toArray(new String[listPermissionsAsk.size()]),
                    1
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request codes 0 and 1 both end in the form's onPermissionsResult, once, and only if the
        // form exists. Any other code goes to the superclass.
        switch (requestCode) {
            case 0: {
                if(postAdFragment != null) {
                    postAdFragment.onPermissionsResult();
                }
            }
            break;
            case 1: {
                if(postAdFragment != null) {
                    postAdFragment.onPermissionsResult();
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Works like requestPermissions but also checks RECEIVE_SMS and uses request code 0. For
     * example, if only RECEIVE_SMS is missing, the request array holds just that one permission.
     */
    private void requestAllPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> listPermissionsAsk = new ArrayList<>();

        if (!addPermissionIfMissing(listPermissionsAsk, Manifest.permission.GET_ACCOUNTS))
            listPermissionsNeeded.add("Read Contacts");

        if (!addPermissionIfMissing(listPermissionsAsk, Manifest.permission.RECEIVE_SMS))
            listPermissionsNeeded.add("Write Contacts");

        if (!listPermissionsAsk.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    listPermissionsAsk.toArray(new String[listPermissionsAsk.size()]),
                    0
            );
        }
    }

    /**
     * Adds the permission to the given list whenever it is not granted. It returns false only when
     * the permission is missing and no rationale should be shown; otherwise it returns true.
     */
    private boolean addPermissionIfMissing(List<String> listPermissionsNeeded, String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // When the fragment in the container is DropConfirmable, back press first opens a
        // confirmation dialog. Only the positive button carries out the normal back navigation;
        // the negative button just closes the dialog.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof DropConfirmable) {
            final View dialogView = getLayoutInflater().inflate(R.layout.message_drop_sms_confirmation, null);
            new MaterialDialog.Builder(this)
                    .title(R.string.sms_drop_title)
                    .negativeText(R.string.sms_drop_negative_text_button)
                    .positiveText(R.string.sms_drop_positive_text_button)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(final MaterialDialog dialog, final DialogAction which) {
                            // The qualified super is needed inside the anonymous callback to reach
                            // the inherited back handling rather than reopening this dialog.
                            PostAdActivityMena.super.onBackPressed();
                        }
                    })
                    .customView(dialogView, false)
                    .build()
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Deletes every file in a fixed folder under external storage. For each file it also removes
     * the MediaStore images row whose data path equals the file's absolute path. If the folder is
     * absent or cannot be listed, nothing happens.
     */
    public void clearTempPhotos(){
        String sdcard = Environment.getExternalStorageDirectory().getPath();
        File file = new File(sdcard +"/olx/", "");
        if (file!=null){
            if (file.isDirectory()){
                File[] files = file.listFiles();
                if (files!=null)
                for (File f : files ){
                    Uri.fromFile(f);
                    f.delete();
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{ f.getAbsolutePath()});
                }
            }
        }
    }

    /**
     * Builds the form from whichever extras the launcher set; missing extras arrive as null. For
     * example, start() yields a null source, category, personal data and photo list.
     */
    public PostAdFragmentMena createFragmentFromIntent() {
        final String src = getIntent().getStringExtra("source");
        final String categoryId = getIntent().getStringExtra("categoryId");
        final PersonalPostData personalPostData = (PersonalPostData) getIntent().getSerializableExtra("personalPostData");
        final ArrayList photos = getIntent().getParcelableArrayListExtra("photosToInit");
        PostAdFragmentMena.Builder postAdFragmentBuilder = new PostAdFragmentMena.Builder();
        postAdFragmentBuilder.setSource(src).setCategoryId(categoryId).setPersonalPostData(personalPostData).setPhotos(photos);
        return postAdFragmentBuilder.build();
    }

    public void loadParameters() {
        // showLoading hides the error layout and disables the container before either path runs.
        showLoading();
        // If parameters are already cached, the form shows at once. Otherwise the receiver is
        // registered to wait for the service.
        if (TablicaApplication.getParametersController().getParameters() != null) {
            onParametersLoaded();
        } else {
            ParametersService.register(this, parametersReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tracker fires only on the first resume of a new-ad session.
        if (!isEditMode && !trackingEventSent) {
            trackingEventSent = true;
            new PostAdTracker().track(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isTrackingEventSent", trackingEventSent);
        outState.putBoolean("isSuccessOrLimitScreen", successOrLimitShown);
    }

    /**
     * If the fragment manager already holds the form, it is reused and only told that parameters
     * are ready. Otherwise the form is built from the intent and added under fragmentTag. In both
     * cases the error and loading views are hidden and the container is enabled again.
     */
    public void showPostAdForm() {
        postAdFragment = (PostAdFragmentMena) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (postAdFragment == null) {
            postAdFragment = createFragmentFromIntent();
            postAdFragment.onParametersReady();
            hideError();
            getSupportFragmentManager().beginTransaction().add(R.id.container, postAdFragment, fragmentTag).commit();
        } else {
            postAdFragment.onParametersReady();
        }
        hideError();
        hideLoadIndicator();
        setContainerEnabled(true);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass handles the result first, then ActivityResultHandler receives every
        // request code.
        ActivityResultHandler.handle(this, requestCode, resultCode, data);
    }

    @Override
    public void onPostingResult(PostingResult postingResult, PersonalPostData personalPostData, LinkedHashMap<String, ParameterField> postParameters) {
        // A null payment result lets createPaymentFragment fall back to the posting result's paid
        // packages.
        onPostingResult(postingResult, personalPostData, postParameters, null);
    }

    @Override
    public void onPostingResult(final PostingResult postingResult, final PersonalPostData personalPostData, final LinkedHashMap<String, ParameterField> postParameters, final PaymentResult paymentResult) {
        PaymentFragment paymentFragment;
        // SMS_NEW stores the current time under "sms_code_wait_time" and tracks the request. It
        // then falls through, so both SMS states get the SMS code screen. Every other status gets
        // the payment screen.
        switch (postingResult.userStatus) {
            case SMS_NEW:
                long currentTimeMillis = System.currentTimeMillis();
                AppLog.log("PostAdActivityMena", "Set current time: " + currentTimeMillis);
                Preferences.putLong(getBaseContext(), "sms_code_wait_time", currentTimeMillis);
                EventTracker.trackEvent(getBaseContext(), "sms code request");
            case SMS_OLD:
                paymentFragment = createSmsFragment(postingResult, personalPostData, postParameters, paymentResult);
                break;
            default:
                paymentFragment = createPaymentFragment(postingResult, personalPostData, postParameters, paymentResult);
        }
        showFragment(paymentFragment);
        successOrLimitShown = true;
    }

    /**
     * A payment result, when present, takes precedence. The posting result's paid packages are
     * used only when it is null, and neither is set when both are null.
     */
    public PaymentFragment createPaymentFragment(final PostingResult postingResult, final PersonalPostData personalPostData, final LinkedHashMap<String, ParameterField> postParameters, final PaymentResult paymentResult) {
        PaymentFragment.Builder builder = new PaymentFragment.Builder(postingResult, "", personalPostData, postParameters);
        if(paymentResult != null) {
            builder.setPaymentResult(paymentResult);
        } else if (postingResult.paidPackages != null) {
            builder.setPackagesResult(postingResult.paidPackages);
        }
        return builder.build();
    }

    /**
     * Returns the SMS code screen as a PaymentFragment. It passes only the payment result, never
     * the paid packages.
     */
    public PaymentFragment createSmsFragment(final PostingResult postingResult, final PersonalPostData personalPostData, final LinkedHashMap<String, ParameterField> postParameters, final PaymentResult paymentResult) {
        final SmsCodeDialogFragment.Builder builder = new SmsCodeDialogFragment.Builder(postingResult, "", personalPostData, postParameters);
        if (paymentResult != null) {
            builder.setPaymentResult(paymentResult);
        }
        return builder.build();
    }

    @Override
    public void onPostingMessage(final String title, final String message) {
        final PostingMessageFragment messageFragment = PostingMessageFragment.newInstance(title, message);
        showFragment(messageFragment);
        successOrLimitShown = true;
    }

    /**
     * replace removes whatever the container held, including the form. Because nothing is added to
     * the back stack, back navigation does not bring the form back.
     */
    public void showFragment(final Fragment fragment) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes the activity directly and skips the drop confirmation in
                // onBackPressed.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onParametersError(final String error) {
        // The error text is not displayed. The error layout's button retries through onClick and
        // loadParameters.
        showError();
    }

    @Override
    public void onParametersLoaded() {
        showPostAdForm();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops listening for parameters once the activity is no longer visible. Started again
        // after a restart, it listens again if they were still loading.
        ParametersService.unregister(this, parametersReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A visible load indicator means parameters were still loading when the activity stopped,
        // so onStart must register again.
        reloadOnStart = loadIndicator.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After onStart the form may be committed again.
        if (reloadOnStart) {
            reloadOnStart = false;
            loadParameters();
        }
    }

    /**
     * The container stays disabled as left by showLoading until showPostAdForm enables it.
     */
    public void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        loadIndicator.setVisibility(View.GONE);
    }

    public void hideError() {
        errorLayout.setVisibility(View.GONE);
    }

    protected void showLoading() {
        errorLayout.setVisibility(View.GONE);
        loadIndicator.setVisibility(View.VISIBLE);
        setContainerEnabled(false);
    }

    public void setContainerEnabled(boolean enabled) {
        ViewUtils.setEnabled(container, enabled);
    }

    public void hideLoadIndicator() {
        loadIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();
        // Only the error layout's retry button is registered with this listener.
        if (viewId == R.id.errorButtonMessage) {
            loadParameters();
        }
    }
}
