/*
 * Shows a full-screen photo gallery for a list of photo strings, opened at a given index. The
 * photos and position come through intent extras and are handed to a GalleryFragment placed in the
 * window's content view.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import java.util.ArrayList;

import pl.velvolin.AppResources;
import pl.velvolin.fragments.GalleryFragment;

public class GalleryActivity extends BaseActivity {

    /**
     * The options bundle is passed to ActivityCompat.startActivity, which uses it where supported,
     * for example for transition animations.
     */
    public static void start(Activity activity, ArrayList<String> photos, int currentPosition, Bundle options) {
        final Intent intent = buildIntent(activity, photos, currentPosition);
        ActivityCompat.startActivity(activity, intent, options);
    }

    private static Intent buildIntent(Context context, ArrayList<String> photos, int currentPosition) {
        final Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("photos", photos);
        intent.putExtra("currentPosition", currentPosition);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // Without a "photos" extra no fragment is added and only the action bar is set up. The
        // position defaults to 0 when absent.
        if (intent.hasExtra("photos")) {
            final ArrayList<String> photos = intent.getStringArrayListExtra("photos");
            final int currentPosition = intent.getIntExtra("currentPosition", 0);

            // The fragment is added only on a first start; after recreation the fragment manager
            // restores the existing one, so no duplicate is stacked.
            if (savedInstanceState == null) {
                final Fragment fragment = GalleryFragment.newInstance(photos, currentPosition);
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, fragment)
                        .commit();
            }
        }

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(AppResources.drawable.ic_logo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;

        // Up finishes the screen and reports the item as handled; any other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            value = true;
        } else {
            value = super.onOptionsItemSelected(item);
        }

        return value;
    }
}
