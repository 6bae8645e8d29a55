package pl.norravia.location.map.ui.fragments;

import android.support.v4.app.Fragment;

import pl.norravia.location.map.data.model.MapObject;

/**
 * The map of a place with the way to it from the user's last known position.
 */
public class MapRouteFragmentFactory {

    public static Fragment create(MapObject mapObject) {
        return MapObjectFragment.newInstance(mapObject, true);
    }
}
