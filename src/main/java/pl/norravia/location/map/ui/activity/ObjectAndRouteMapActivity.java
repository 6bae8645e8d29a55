/*
 * Shows a map object together with a route, using the parent activity's screen but a route
 * fragment.
 */
package pl.norravia.location.map.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import pl.norravia.location.map.data.model.MapObject;
import pl.norravia.location.map.ui.fragments.MapRouteFragmentFactory;

/**
 * Activity presenting a map object together with a route.
 */

public class ObjectAndRouteMapActivity extends ObjectMapActivity {

    public static void start(Activity activity, MapObject mapObject) {
        Intent intent = new Intent(activity, ObjectAndRouteMapActivity.class);
        // MapObject is stored under a fixed extra key.
        intent.putExtra("pl.velvolin.activities.location.EXTRA_MAP_OBJECT", mapObject);
        activity.startActivity(intent);
    }

    @Override
    public Fragment createFragment() {
        // Replaces the parent's fragment with one built by the route factory from the inherited
        // mapObject.
        return MapRouteFragmentFactory.create(mapObject);
    }

}
