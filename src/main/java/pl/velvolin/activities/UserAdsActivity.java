/*
 * Lists the ads of one user in a fragment added to the window's content view, titled with the
 * user's name. A userId extra selects the two-argument factory; on recreation the fragment is
 * found again by its tag instead of being added twice.
 */
package pl.velvolin.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import pl.velvolin.AppResources;
import pl.velvolin.fragments.recycler.UserAdsFragment;

public class UserAdsActivity extends BaseActivity {

    private UserAdsFragment userAdsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();

        // With no extras, userUrl stays empty and userId null, and the title is left as the action
        // bar default.
        String userUrl = "", userId = null;
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            userUrl = extras.getString("userUrl");
            String userName = extras.getString("userName");
            userId = extras.getString("userId");
            // An empty or missing name falls back to a generic string, and capitalize upper-cases
            // the first letter of each word; for example "red bike shop" becomes "Red Bike Shop".
            String title = TextUtils.isEmpty(userName) ? getString(AppResources.StringResources.other_ads) : userName;
            actionBar.setTitle(org.apache.commons.lang3.text.WordUtils.capitalize(title));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            // A null userId picks the one-argument factory, while an empty but non-null id still
            // takes the two-argument one.
            if (userId != null) userAdsFragment = UserAdsFragment.newInstance(userUrl, userId);
            else userAdsFragment = UserAdsFragment.newInstance(userUrl);
            fragmentManager.beginTransaction().add(android.R.id.content,
                    userAdsFragment, "tagUserAdsFragment").
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        } else {
            userAdsFragment = (UserAdsFragment) fragmentManager.findFragmentByTag("tagUserAdsFragment");
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
