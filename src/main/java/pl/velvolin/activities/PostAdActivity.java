/*
 * Hosts the ad posting and editing flow: static starters pack a category id, personal data or an
 * edit source into the intent, and onCreate reads them back to choose edit mode and the title. The
 * form needs the shared parameters first, so loadParameters either uses the cached copy or
 * registers a receiver whose callbacks lead to showForm or the error layout. Posting callbacks
 * then replace the form with a success, limit or message fragment and set successOrLimitShown.
 * That flag is saved so a recreated activity skips loading. Loading, error and enabled states
 * change only through the small show and hide helpers.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;


import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import pl.norravia.android.helpers.ActivityResultHandler;
import pl.norravia.android.util.ViewUtils;
import pl.velvolin.AppResources;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.PersonalPostData;
import pl.velvolin.data.PostingResult;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.payments.PaymentResult;
import pl.velvolin.fragments.postad.PostAdFormFragment;
import pl.velvolin.fragments.postad.PostingLimitFragment;
import pl.velvolin.fragments.postad.PostingMessageFragment;
import pl.velvolin.fragments.postad.PostingSuccessFragment;
import pl.velvolin.interfaces.FilterResultListener;
import pl.velvolin.interfaces.PostingResultListener;
import pl.velvolin.services.ParametersService;
import pl.velvolin.services.receivers.ParametersReceiver;
import pl.velvolin.tracker.trackers.events.PostAdTracker;

public class PostAdActivity extends BaseActivity implements View.OnClickListener, FilterResultListener, PostingResultListener {
    /**
     * Tag under which the form fragment is added and found again; it is set once in the
     * constructor and never changed.
     */
    private final String fragmentTag;
    protected View errorLayoutView;
    protected View loadIndicatorView;
    protected View containerView;
    private PostAdFormFragment formFragment;
    private ParametersReceiver parametersReceiver;
    /**
     * Set in onRestart when the load indicator was still visible, and consumed once in onStart to
     * start loading again.
     */
    private boolean reloadOnStart;
    /**
     * True when the intent carries a source extra; edit sessions send no tracking event.
     */
    private boolean editMode = false;

    /**
     * Flag indicating if success or limit screen is currently displayed.
     * Required to handle fragment restoring.
     */
    private boolean successOrLimitShown = false;

    /**
     * Whether the post-ad tracking event went out; it is saved in the instance state so a rotation
     * does not send it twice.
     */
    private boolean trackingEventSent = false;

    public PostAdActivity(){
        fragmentTag = "BASE_FRAGMENT_TAG";
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PostAdActivity.class));
    }

    public static void startWithPersonalData(Context context, PersonalPostData personalPostData) {
        Intent intent = new Intent(context, PostAdActivity.class);
        intent.putExtra("personalPostData", personalPostData);
        context.startActivity(intent);
    }

    public static void startForCategory(Context context, String categoryId) {
        Intent intent = new Intent(context, PostAdActivity.class);
        // An empty id or "0" is left out of the intent, so createFormFragment then reads a null
        // category; for example startForCategory(context, "0") builds the same intent as
        // start(context).
        if(!TextUtils.isEmpty(categoryId) && !categoryId.equals("0")) {
            intent.putExtra("categoryId", categoryId);
        }
        context.startActivity(intent);
    }

    public static void startForCategoryWithData(Context context, String categoryId, PersonalPostData personalPostData) {
        Intent intent = new Intent(context, PostAdActivity.class);
        if(!TextUtils.isEmpty(categoryId) && !categoryId.equals("0")) {
            intent.putExtra("categoryId", categoryId);
        }
        intent.putExtra("personalPostData", personalPostData);
        context.startActivity(intent);
    }

    public static void startEdit(Context c, String source) {
        c.startActivity(createEditIntent(c, source));
    }

    /**
     * Starts editing from a fragment, so that the fragment receives the result.
     */
    public static void startEditForResult(Fragment f, String source) {
        Activity a = f.getActivity();
        // The fragment starts the activity, so the result with request code 993 comes back to that
        // fragment's own onActivityResult.
        f.startActivityForResult(createEditIntent(a, source), 993);
    }

    private static Intent createEditIntent(Context c, String source) {
        Intent intent = new Intent(c, PostAdActivity.class);
        // onCreate detects edit mode only from the presence of source; the mode extra is not read
        // in this class.
        intent.putExtra("mode", "edit");
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layouts.activity_postad);
        findViewById(AppResources.IdResources.errorButtonMessage).setOnClickListener(this);

        //retrieve views
        errorLayoutView = findViewById(AppResources.IdResources.adPostFormErrorLayout);
        loadIndicatorView = findViewById(AppResources.IdResources.loadIndicator);
        containerView = findViewById(AppResources.IdResources.container);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (getIntent().hasExtra("source")) {
            actionBar.setTitle(getString(AppResources.StringResources.ad_details_edit_ad));
        } else {
            actionBar.setTitle(getString(AppResources.StringResources.menu_post_new_ad));
        }

        // The image cache is cleared on every creation, including recreation after a rotation.
        TablicaApplication.getInstance().clearImageCache();
        this.editMode = getIntent().hasExtra("source");

        // After recreation the fragment manager has already restored the form under fragmentTag,
        // so this finds it; on a fresh start it is null.
        formFragment = (PostAdFormFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);

        if (savedInstanceState == null) {
            // Temporary photos are deleted only on a fresh start, so photos taken before a
            // rotation survive.
            clearTempPhotos();
        } else {
            this.trackingEventSent = savedInstanceState.getBoolean("isTrackingEventSent");
            this.successOrLimitShown = savedInstanceState.getBoolean("isSuccessOrLimitScreen");
        }

        //show proper loading state if form or success/limit fragment is not displayed
        if (!this.successOrLimitShown) {
            // The container stays disabled until showForm enables it, so the form can't be used
            // before parameters exist.
            setContainerEnabled(false);
            // One receiver per instance, reused by every later loadParameters call, including
            // retries from the error button and reloads in onStart.
            this.parametersReceiver = new ParametersReceiver(this);
            loadParameters();
        } else {
            // A restored success, limit or message fragment is already in the container, so only
            // the indicator and the error layout are hidden.
            hideLoading();
            hideErrorLayout();
        }
    }

    /**
     * Deletes each file directly inside a fixed folder on external storage, and the media store
     * row whose data path matches that file, so the gallery keeps no entries for deleted files. A
     * missing folder or a failed listing returns without doing anything.
     */
    public void clearTempPhotos() {
        final String folderPath = Environment.getExternalStorageDirectory().getPath() + "/olx/";
        File folder = new File(folderPath, "");

        if (folder == null || !folder.isDirectory()) return;

        // listFiles returns null on an I/O error or when the path is not a directory, which the
        // next line guards against.
        File[] files = folder.listFiles();
        if (files == null) return;

        for (File f: files) {
            Uri.fromFile(f);
            f.delete();

            // The media row is matched by the file's absolute path in the DATA column, with one
            // delete per file.
            getContentResolver().delete(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[] {f.getAbsolutePath()});
        }
    }

    /**
     * Builds the form from intent extras; any absent extra comes back as null and is passed on as
     * null. For example, a plain start() gives no source, category, personal data or photos, and
     * none of the static starters here puts photosToInit.
     */
    public PostAdFormFragment createFormFragment() {
        String source = getIntent().getStringExtra("source");
        String categoryId = getIntent().getStringExtra("categoryId");
        PersonalPostData personalPostData = (PersonalPostData) getIntent().getSerializableExtra("personalPostData");
        ArrayList copiedPhotos = getIntent().getParcelableArrayListExtra("photosToInit");

        PostAdFormFragment.Builder builder = new PostAdFormFragment.Builder();
        builder.setSource(source)
               .setCategoryId(categoryId)
               .setPersonalPostData(personalPostData)
               .setPhotos(copiedPhotos);
        return builder.build();
    }

    public void loadParameters() {
        // showLoading also hides the error layout and disables the container, which is what lets
        // the error button act as a retry.
        showLoading();
        // Shows the form at once if parameters are cached. Otherwise it waits for
        // onParametersLoaded or onParametersError through the receiver.
        if (TablicaApplication.getParametersController().getParameters() != null) {
            this.onParametersLoaded();
        } else {
            ParametersService.register(this, parametersReceiver);
        }
    }

    @Override
    public void onResume()  {
        super.onResume();
        // Sent at most once per activity, counting recreations, and never while editing.
        if (!editMode && !trackingEventSent) {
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
     * Used for both a first load and a reload: a form already held by the fragment manager is only
     * told that parameters arrived, while a missing one is built, told, and then added under
     * fragmentTag. Either way the error and loading views are hidden and the container is enabled
     * last.
     */
    public void showForm(){
        formFragment = (PostAdFormFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if(formFragment == null) {
            formFragment = createFormFragment();
            // The fragment is notified before the add is committed, so it gets the call before it
            // is attached.
            formFragment.onParametersLoaded();
            hideErrorLayout();
            getSupportFragmentManager().beginTransaction().add(AppResources.IdResources.container, formFragment, fragmentTag).commit();
        } else {
            formFragment.onParametersLoaded();
        }

        hideErrorLayout();
        hideLoading();
        setContainerEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super must run first so that results started by a fragment, such as the edit request
        // from startEditForResult, are routed back to that fragment.
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler.handle(this, requestCode, resultCode, data);
    }

    @Override
    public void onPostingSuccess(PostingResult res, PersonalPostData details, LinkedHashMap<String, ParameterField> queryParams) {
        handlePostingResult(res, details, queryParams, null);
    }

    @Override
    public void handlePostingResult(PostingResult res, PersonalPostData details, LinkedHashMap<String, ParameterField> queryParams, PaymentResult paymentResult) {
        Fragment fragment;
        // Both SMS statuses lead to the limit screen; every other status gets the success screen.
        switch (res.userStatus) {
            case SMS_NEW:
                fragment = createLimitFragment(res, details, queryParams, paymentResult);
                break;
            case SMS_OLD:
                fragment = createLimitFragment(res, details, queryParams, paymentResult);
                break;
            default:
                fragment = createSuccessFragment(res, details, queryParams, paymentResult);
                break;
        }
        replaceContent(fragment);
        // With this flag set, a recreated activity keeps the restored result screen instead of
        // loading parameters and showing the form again.
        successOrLimitShown = true;
    }

    public PostingSuccessFragment createSuccessFragment(PostingResult res, PersonalPostData details, LinkedHashMap<String, ParameterField> queryParams, PaymentResult paymentResult) {
        // An empty string is passed as the builder's second argument; the payment result is set
        // only when one exists, and onPostingSuccess always passes none.
        PostingSuccessFragment.Builder postingSuccessFragmentBuilder = new PostingSuccessFragment.Builder(res, "", details, queryParams);
        if (paymentResult != null) {
            postingSuccessFragmentBuilder.setPaymentResult(paymentResult);
        }

        return postingSuccessFragmentBuilder.build();
    }


    public PostingSuccessFragment createLimitFragment(PostingResult res, PersonalPostData details, LinkedHashMap<String, ParameterField> queryParams, PaymentResult paymentResult) {
        // Built by the limit fragment's builder but returned as the success fragment type, so both
        // branches of handlePostingResult feed the same replaceContent call.
        PostingLimitFragment.Builder postingLimitFragmentBuilder = new PostingLimitFragment.Builder(res, "", details, queryParams);
        if (paymentResult != null) {
            postingLimitFragmentBuilder.setPaymentResult(paymentResult);
        }
        return postingLimitFragmentBuilder.build();
    }

    @Override
    public void showMessage(String subject, String content) {
        Fragment f = PostingMessageFragment.newInstance(subject, content);
        replaceContent(f);
        successOrLimitShown = true;
    }

    /**
     * replace removes every fragment in the container, including the tagged form, and adds f
     * without a tag, so a later showForm would find no form and build a new one.
     */
    public void replaceContent(Fragment f) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(AppResources.IdResources.container, f);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onParametersError(String error) {
        showErrorLayout();
    }

    @Override
    public void onParametersLoaded() {
        this.showForm();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including when no receiver was registered in this instance.
        // Started again after a restart, it listens again if the parameters were still loading.
        ParametersService.unregister(this, parametersReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A visible indicator at restart means the load never finished before the stop, which
        // unregistered the receiver; this records that a reload is needed.
        reloadOnStart = loadIndicatorView.getVisibility() == View.VISIBLE;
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
     * Shown on a parameter failure; the indicator is hidden but the container is left disabled.
     */
    public void showErrorLayout() {
        errorLayoutView.setVisibility(View.VISIBLE);
        loadIndicatorView.setVisibility(View.GONE);
    }

    public void hideErrorLayout() {
        errorLayoutView.setVisibility(View.GONE);
    }

    protected void showLoading() {
        errorLayoutView.setVisibility(View.GONE);
        loadIndicatorView.setVisibility(View.VISIBLE);
        setContainerEnabled(false);
    }

    public void setContainerEnabled(boolean enabled) {
        ViewUtils.setEnabled(containerView, enabled);
    }

    public void hideLoading() {
        loadIndicatorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The error layout's button is the only view wired to this listener in onCreate, and it
        // restarts parameter loading.
        if(v.getId() == AppResources.IdResources.errorButtonMessage) {
            loadParameters();
        }
    }
}
