/*
 * Hosts the inbox MessagesFragment inside the activity_my_messages layout, whose toolbar becomes
 * the action bar. On first creation, an "autologin" extra selects the autologin factory when it is
 * present; otherwise the plain factory is used. Up closes the screen.
 */
package pl.velvolin.activities.myadslists;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import pl.velvolin.AppResources;
import pl.velvolin.activities.BaseActivity;
import pl.velvolin.fragments.myaccount.messages.MessagesFragment;

/**
 * Lists received (inbox) messages
 */
public class MyReceivedMessagesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layouts.activity_my_messages);

        Toolbar toolbar = (Toolbar) findViewById(AppResources.IdResources.toolbar_actionbar);
        // The toolbar must be installed before getSupportActionBar is used below.
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppResources.StringResources.myolx_inbox);
        // On recreation the fragment manager restores the earlier fragment, so it is not added a
        // second time.
        if (savedInstanceState == null) {

            MessagesFragment fragment;

            Bundle extras = getIntent().getExtras();
            // containsKey is true even when null is stored under that key;
            // newInstanceWithAutologin then receives null.
            if (extras != null && extras.containsKey("autologin")) {
                fragment = MessagesFragment.newInstanceWithAutologin(extras.getString("autologin"));
            } else {
                fragment = MessagesFragment.newInstance();
            }
            getSupportFragmentManager().beginTransaction().add(AppResources.IdResources.content, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
