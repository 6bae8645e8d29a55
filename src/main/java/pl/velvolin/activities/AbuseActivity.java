/*
 * A screen that hosts one fragment chosen from its launch intent. startForAd puts an Ad parcelable
 * under "adID", and startForUrl puts a string under "url". onCreate reads whichever extra is
 * present, preferring "adID". On first creation it adds AbuseFragment for an ad, or
 * GetAdLoadableFragment for a non-empty url. After recreation the fragment manager brings back the
 * existing fragment, so nothing is added twice. The action bar gets the report title, the ad title
 * as subtitle when an ad is known, and an up arrow that finishes the activity.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import org.apache.commons.lang3.StringUtils;

import pl.velvolin.R;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.fragments.AbuseFragment;
import pl.velvolin.fragments.myaccount.GetAdLoadableFragment;

public class AbuseActivity extends BaseActivity {
    private String url;

    private Ad ad;

    public static void startForAd(Activity activity, Ad ad) {
        Intent i = new Intent(activity, AbuseActivity.class);
        i.putExtra("adID", ad);

        activity.startActivity(i);
    }

    public static void startForUrl(Activity activity, String url) {
        Intent i = new Intent(activity, AbuseActivity.class);
        i.putExtra("url", url);

        activity.startActivity(i);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_content);

        final Intent intent = getIntent();

        if (intent.hasExtra("adID")) {
            ad = getIntent().getParcelableExtra("adID");
        } else if (intent.hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }

        // With neither extra, or an empty url, no fragment is added to the container.
        if (savedInstanceState == null) {
            if (ad != null) {
                showFragment(AbuseFragment.newInstance(ad));
            } else if (StringUtils.isNotEmpty(url)) {
                showFragment(GetAdLoadableFragment.newInstance(url, GetAdLoadableFragment.CallerId.ABUSE));
            }
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.report_this_ad);
            if (ad != null)
                actionBar.setSubtitle(ad.title);
        }
    }

    /**
     * Both fragment kinds go into R.id.container under the same AbuseFragment.TAG.
     */
    private void showFragment(final Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, AbuseFragment.TAG).commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }
}
