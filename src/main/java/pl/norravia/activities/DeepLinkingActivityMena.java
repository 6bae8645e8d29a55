/*
 * Chooses the content fragment for this deep-linking activity from its launching intent, and uses
 * the app name as the title.
 */
package pl.norravia.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.naspers.clm.jninja.R;

import org.apache.commons.lang3.StringUtils;

import pl.norravia.fragments.DeepLinkFragment;
import pl.velvolin.activities.DeepLinkingActivity;

public class DeepLinkingActivityMena extends DeepLinkingActivity {

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only an ACTION_VIEW intent gets a DeepLinkFragment built from the intent's data string;
        // a missing or different action yields an empty plain Fragment.
        return StringUtils.isNotEmpty(action) && action.equals(Intent.ACTION_VIEW) ? DeepLinkFragment.newInstance(intent.getDataString()) : new Fragment();
    }
}
