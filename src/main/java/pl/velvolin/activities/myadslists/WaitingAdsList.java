/*
 * Reuses the ad-list screen for waiting ads. listType must be set before super.onCreate, which
 * builds the list fragment from it, and the title set afterwards replaces the base one.
 */
package pl.velvolin.activities.myadslists;

import android.os.Bundle;

import pl.velvolin.AppResources;
import pl.velvolin.data.net.responses.MyAdListType;

/**
 * This activity lists waiting ads
 */
public class WaitingAdsList extends MyAdsListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        listType = MyAdListType.Waiting;
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(AppResources.StringResources.myolx_waiting);
    }
}
