/*
 * Shows the user's archived ads by setting listType to Archive before the base onCreate reads it,
 * then replacing the base title.
 */
package pl.velvolin.activities.myadslists;

import android.os.Bundle;

import pl.velvolin.AppResources;
import pl.velvolin.data.net.responses.MyAdListType;

public class ArchivedAdsList extends MyAdsListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        listType = MyAdListType.Archive;
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(AppResources.StringResources.myolx_inactive);
    }
}
