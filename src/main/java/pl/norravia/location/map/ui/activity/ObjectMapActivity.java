/*
 * Reads a MapObject from its intent extra and shows it on the map without a route. The base
 * onCreate calls readExtras before createFragment, so mapObject is already set when the fragment
 * is made.
 */
package pl.norravia.location.map.ui.activity;

import android.support.v4.app.Fragment;

import pl.norravia.location.map.data.model.MapObject;
import pl.norravia.location.map.ui.fragments.MapObjectFragment;

/**
 * A place on the map, e.g. an ad's location.
 */
public class ObjectMapActivity extends MapActivity {
    protected MapObject mapObject;

    @Override
    public void readExtras() {
        mapObject = (MapObject) getIntent().getSerializableExtra("pl.velvolin.activities.location.EXTRA_MAP_OBJECT");
    }

    @Override
    public Fragment createFragment() {
        return MapObjectFragment.newInstance(mapObject, false);
    }
}
