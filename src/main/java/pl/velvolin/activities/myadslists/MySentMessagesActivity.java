/*
 * Shows the user's sent messages. It inflates activity_my_messages, installs the layout's toolbar
 * as the action bar, and on first creation adds a SentMessagesFragment into the content container.
 * The Up button ends the activity.
 */
package pl.velvolin.activities.myadslists;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import pl.velvolin.AppResources;
import pl.velvolin.activities.BaseActivity;
import pl.velvolin.fragments.myaccount.messages.SentMessagesFragment;

public class MySentMessagesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.Layouts.activity_my_messages);

        Toolbar toolbar = (Toolbar) findViewById(AppResources.IdResources.toolbar_actionbar);
        // Installing the toolbar first is what makes the getSupportActionBar calls below act on
        // it.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppResources.StringResources.myolx_outbox);
        // On recreation the fragment manager restores the earlier fragment, so adding another one
        // here would show two.
        if (savedInstanceState == null) {

            SentMessagesFragment fragment;

            fragment = SentMessagesFragment.newInstance();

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
