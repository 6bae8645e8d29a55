/*
 * Opens a screen for reactivating one ad: start packs the ad id and the alog value into the
 * intent, and createFragment reads both back to build the fragment that BaseBackActivity hosts,
 * titled with the app name.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import pl.velvolin.AppResources;
import pl.velvolin.activities.settings.BaseBackActivity;
import pl.velvolin.fragments.ReactivateAdFragment;

public class ReactivateAdActivity extends BaseBackActivity {

    public static void start(Activity a, String adId, String alog) {
        Intent i = new Intent(a, ReactivateAdActivity.class);
        i.putExtra("ad_id", adId);
        i.putExtra("alog", alog);
        a.startActivity(i);
    }

    @Override
    protected int getTitleResId() {
        return AppResources.StringResources.app_name;
    }

    @Override
    protected Fragment createFragment() {
        return ReactivateAdFragment.newInstance(getIntent().getStringExtra("ad_id"), getIntent().getStringExtra("alog"));
    }
}
