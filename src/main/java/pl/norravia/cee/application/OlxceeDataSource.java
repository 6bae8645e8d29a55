package pl.norravia.cee.application;

import android.content.Intent;
import android.support.v4.app.Fragment;

import pl.norravia.activities.SettingsActivityMena;
import pl.velvolin.datasource.AdDataSource;

/**
 * The router with this app's own screens.
 */
public class OlxceeDataSource extends AdDataSource {

    @Override
    public void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SettingsActivityMena.class), requestCode);
    }
}
