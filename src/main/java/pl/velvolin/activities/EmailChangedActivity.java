/*
 * Opens a single-fragment screen showing an EmailChangedFragment for a URL passed as the "url"
 * extra.
 */
package pl.velvolin.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import pl.velvolin.AppResources;
import pl.velvolin.activities.settings.BaseBackActivity;
import pl.velvolin.fragments.myaccount.EmailChangedFragment;

public class EmailChangedActivity extends BaseBackActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, EmailChangedActivity.class);
        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // closed and the intent is delivered to it, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return AppResources.string.app_name;
    }

    @Override
    protected Fragment createFragment() {
        final String url = getIntent().getStringExtra("url");
        return EmailChangedFragment.newInstance(url);
    }
}
