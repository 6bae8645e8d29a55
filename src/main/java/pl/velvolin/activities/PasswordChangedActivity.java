/*
 * Shows PasswordChangedFragment in a back-enabled screen, passing along a URL that start puts into
 * the intent.
 */
package pl.velvolin.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import pl.velvolin.R;
import pl.velvolin.activities.settings.BaseBackActivity;
import pl.velvolin.fragments.myaccount.PasswordChangedFragment;

public class PasswordChangedActivity extends BaseBackActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PasswordChangedActivity.class);
        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // closed instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected Fragment createFragment() {
        // The URL is read from the launching intent each time the fragment is created.
        return PasswordChangedFragment.newInstance(getIntent().getStringExtra("url"));
    }
}
