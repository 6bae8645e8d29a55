/*
 * Fills in the two hooks of SettingsActivity: the title resource and a new SettingsFragment for
 * the screen's content.
 */
package pl.norravia.activities;

import android.support.v4.app.Fragment;

import com.olxmena.horizontal.R;

import pl.norravia.fragments.SettingsFragment;
import pl.velvolin.activities.settings.SettingsActivity;

public class SettingsActivityMena extends SettingsActivity{

    @Override
    protected int getTitleResId() {
        return R.string.settings;
    }

    @Override
    protected Fragment createFragment() {
        return SettingsFragment.newInstance();
    }

}
