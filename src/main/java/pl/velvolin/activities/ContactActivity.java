/*
 * Shows contact details for an ad inside a simple content layout. It uses a ContactFragment when
 * an Ad is passed directly, or a GetAdLoadableFragment that loads the ad from a URL.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import org.apache.commons.lang3.StringUtils;

import pl.velvolin.R;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.fragments.ContactFragment;
import pl.velvolin.fragments.myaccount.GetAdLoadableFragment;

public class ContactActivity extends BaseActivity {
    private Ad ad;
    private String url;

    public static void start(Activity activity, String url) {
        final Intent intent = new Intent(activity, ContactActivity.class);
        intent.putExtra("url", url);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_content);

        Intent intent = getIntent();
        // An "ad" extra wins over "url", so at most one of the two fields is set.
        if (intent.hasExtra("ad")) {
            ad = getIntent().getParcelableExtra("ad");
        }
        else if(intent.hasExtra("url")){
            url = getIntent().getStringExtra("url");
        }

        // The fragment is only created on a first start; after recreation the fragment manager
        // restores it. If neither an ad nor a non-empty URL is present, no fragment is shown.
        if (savedInstanceState == null) {
            if (ad != null) {
                showFragment(createAdFragment());
            } else if (StringUtils.isNotEmpty(url)) {
                showFragment(createLoadableFragment());
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Both fragments use ContactFragment.TAG, so either one can be found by the same tag.
        ft.replace(R.id.container, fragment, ContactFragment.TAG);
        ft.commit();
    }

    private Fragment createAdFragment() {
        return ContactFragment.newInstance(ad);
    }

    private Fragment createLoadableFragment() {
        return GetAdLoadableFragment.newInstance(url, GetAdLoadableFragment.CallerId.CONTACT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen; the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
