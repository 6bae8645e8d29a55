/*
 * Builds its layout in code: a text line above a map that takes the remaining height. The place
 * comes from the arguments set by newInstance. When the route flag is on and CategoryTreeStore has
 * a last position, a two-point line is drawn and the text also gives the distance.
 */
package pl.norravia.location.map.ui.fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;

import pl.norravia.location.map.data.model.MapObject;
import pl.velvolin.R;
import pl.velvolin.logic.CategoryTreeStore;

/**
 * A place marked on the map; with the route, also the line to it from the user's last known
 * position and its length.
 */
public class MapObjectFragment extends Fragment {
    protected MapView mapView;
    protected TextView info;

    public static MapObjectFragment newInstance(MapObject mapObject, boolean route) {
        Bundle args = new Bundle();
        args.putSerializable("mapObject", mapObject);
        args.putBoolean("route", route);
        MapObjectFragment fragment = new MapObjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        info = new TextView(getContext());
        info.setId(R.id.map_info);
        mapView = new MapView(getContext());
        layout.addView(info);
        // Height 0 with weight 1 lets the map fill whatever space the text leaves.
        layout.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        MapObject object = (MapObject) getArguments().getSerializable("mapObject");
        mapView.setMarker(object.getPosition());
        mapView.moveCamera(object.getPosition(), 14);
        info.setText(object.name);
        LatLng user = CategoryTreeStore.getLastLatLng();
        // Without a last known position the route flag has no effect, and only the name is shown.
        if (getArguments().getBoolean("route") && user != null) {
            mapView.setPolyline(Arrays.asList(user, object.getPosition()));
            float[] distance = new float[1];
            Location.distanceBetween(user.latitude, user.longitude, object.latitude, object.longitude, distance);
            // distanceBetween writes metres into distance[0]; dividing by 1000 gives kilometres,
            // e.g. 2500 m is passed as 2.5.
            info.setText(getString(R.string.map_route_distance, object.name, distance[0] / 1000f));
        }
        return layout;
    }
}
