/*
 * Opens a single-fragment screen that shows a ConfirmAdFragment for an ad id and an "alog" string
 * passed as intent extras. BaseBackActivity takes the title and the fragment from the two
 * overrides.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import pl.velvolin.AppResources;
import pl.velvolin.activities.settings.BaseBackActivity;
import pl.velvolin.fragments.ConfirmAdFragment;

public class ConfirmAdActivity extends BaseBackActivity {

    /**
     * Started for a result with request code 6295, so the calling fragment gets the outcome in
     * onActivityResult. startFromActivity starts the screen without asking for a result.
     */
    public static void startFromFragment(Fragment fragment, String adId,
                                         String alog) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), adId, alog), 6295);
    }

    public static void startFromActivity(Activity activity, String adId,
                                         String alog) {
        activity.startActivity(buildIntent(activity, adId, alog));
    }

    private static Intent buildIntent(Context context, String adId,
                                      String alog) {

        Intent intent = new Intent(context, ConfirmAdActivity.class);
        intent.putExtra("ad_id", adId);
        intent.putExtra("alog", alog);
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return AppResources.string.app_name;
    }

    @Override
    protected Fragment createFragment() {
        return ConfirmAdFragment.newInstance(getIntent().getStringExtra("ad_id"), getIntent().getStringExtra("alog"));
    }
}
