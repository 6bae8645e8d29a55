/*
 * Places an ArchivedMessagesFragment straight into the window's content area, without a custom
 * layout or toolbar, and closes on Up.
 */
package pl.velvolin.activities.myadslists;

import android.os.Bundle;
import android.view.MenuItem;

import pl.velvolin.AppResources;
import pl.velvolin.activities.BaseActivity;
import pl.velvolin.fragments.myaccount.messages.ArchivedMessagesFragment;

/**
 * Activity displays archived messages of user
 */
public class MyArchivedMessagesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppResources.StringResources.myolx_archive);
        // Skipped on recreation because the fragment manager restores the earlier fragment, and
        // adding it again would duplicate it.
        if (savedInstanceState == null) {
            ArchivedMessagesFragment fragment = ArchivedMessagesFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(
                    android.R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up ends the activity directly instead of navigating to a parent screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
