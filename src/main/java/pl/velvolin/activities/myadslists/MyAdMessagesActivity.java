/*
 * Hosts a MessagesFragment for the replies to one ad inside the activity_my_messages layout, with
 * that layout's toolbar used as the action bar. start() opens this screen from a fragment with the
 * ad id and a single-ad flag. onCreate reads those extras back to build the fragment, and adds it
 * only on first creation. The Up button closes the screen.
 */
package pl.velvolin.activities.myadslists;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import pl.velvolin.AppResources;
import pl.velvolin.activities.BaseActivity;
import pl.velvolin.fragments.myaccount.messages.MessagesFragment;

/**
 * Displays messages for ad
 */
public class MyAdMessagesActivity extends BaseActivity {

    /**
     * Starts activity
     * @param from fragment on which we want to get back
     * @param id   ad id
     */
    public static void start(Fragment from, String id) {
        Intent intent = new Intent(from.getActivity(), MyAdMessagesActivity.class);
        intent.putExtra("adId", id);
        intent.putExtra("singleAd", true);
        // The result returns to the calling fragment's onActivityResult under request code 55. No
        // "alog" extra is put here, so screens opened through this method take the two-argument
        // factory in onCreate.
        from.startActivityForResult(intent, 55);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layouts.activity_my_messages);

        Toolbar toolbar = (Toolbar) findViewById(AppResources.IdResources.toolbar_actionbar);
        // This must run before getSupportActionBar below, so that those calls act on this toolbar.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppResources.StringResources.ad_details_answers);
        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            String id = getIntent().getStringExtra("adId");
            boolean single = getIntent().getBooleanExtra("singleAd", false);
            String autolog = getIntent().getStringExtra("alog");
            // Both a null and an empty autolog count as empty here, so only a non-empty value
            // selects the three-argument factory.
            MessagesFragment fragment = org.apache.commons.lang3.StringUtils.isNotEmpty(
                    autolog) ? MessagesFragment.newInstance(
                    id, single,
                    autolog
            ) : MessagesFragment
                    .newInstance(id, single);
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
