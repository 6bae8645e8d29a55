/*
 * Shows moderated ads by setting listType to Moderated before the base onCreate builds the list
 * from it, then overriding the base title.
 */
package pl.velvolin.activities.myadslists;

import android.os.Bundle;

import pl.velvolin.AppResources;
import pl.velvolin.data.net.responses.MyAdListType;

public class ModeratedAdsList extends MyAdsListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        listType = MyAdListType.Moderated;
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(AppResources.StringResources.myolx_moderated);
    }
}
