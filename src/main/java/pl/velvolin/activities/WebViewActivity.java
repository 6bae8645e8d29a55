/*
 * Shows a web page as the single fragment of BaseBackActivity, titled by the intent when it
 * carries a title, and implements NativeViewHost's goBack and setBackEnabled. goBack first asks a
 * GoBackWebFragment page to step back itself and closes the screen only when it can't.
 * setBackEnabled stores a flag that onBackPressed checks and shows or hides the Up arrow.
 */
package pl.velvolin.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import pl.velvolin.AppResources;
import pl.velvolin.activities.settings.BaseBackActivity;
import pl.velvolin.fragments.JSInterfaceWebFragment;
import pl.velvolin.fragments.web.GoBackWebFragment;
import pl.velvolin.interfaces.NativeViewHost;

/**
 * A site page in the app, with the page's native calls; the page closes when it opens a native
 * screen.
 */
public class WebViewActivity extends BaseBackActivity implements NativeViewHost {

    protected static final String EXTRA_URL = "url";
    protected static final String EXTRA_TITLE = "title";

    private boolean backEnabled = true;

    public static void start(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Placed after super.onCreate so it replaces the app name BaseBackActivity put in the bar;
        // without this extra that name stays.
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected int getTitleResId() {
        return AppResources.string.app_name;
    }

    @Override
    protected Fragment createFragment() {
        return JSInterfaceWebFragment.newInstance(getIntent().getStringExtra(EXTRA_URL), true);
    }

    @Override
    public void goBack() {
        Fragment page = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (!(page instanceof GoBackWebFragment) || !((GoBackWebFragment) page).goBack()) {
            finish();
        }
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    @Override
    public void onBackPressed() {
        // While disabled, the back key does nothing at all.
        if (backEnabled) {
            goBack();
        }
    }
}
