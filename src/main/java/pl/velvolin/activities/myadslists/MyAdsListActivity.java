/*
 * Base screen for the user's ad lists. It shows a MyAdsListFragment built for listType, which
 * defaults to Active; subclasses overwrite listType before calling this onCreate. The fragment
 * goes into the window's content area only on first creation, and Up closes the activity.
 */
package pl.velvolin.activities.myadslists;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import pl.velvolin.AppResources;
import pl.velvolin.activities.BaseActivity;
import pl.velvolin.data.net.responses.MyAdListType;
import pl.velvolin.fragments.myads.MyAdsListFragment;

public class MyAdsListActivity extends BaseActivity {
    protected MyAdListType listType = MyAdListType.Active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Subclasses call setTitle again after super.onCreate, so this title remains only for the
        // Active list.
        actionBar.setTitle(AppResources.StringResources.myolx_active);
        if (savedInstanceState == null) {
            MyAdsListFragment fragment = MyAdsListFragment.newInstance(listType);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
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
