package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import pl.velvolin.R;
import pl.velvolin.data.LocationAutocompleteData;
import pl.velvolin.data.LocationPickData;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;

/**
 * The pin on the map: wherever it is moved, the city there is looked up; "use this place" returns
 * the place to the caller under "location_pick". An ad's place is the point itself, a search's
 * the city with its radius.
 */
public class MapLocationFragment extends Fragment {
    protected MapView mapView;
    protected TextView caption;
    protected View confirm;
    protected LocationPickData pick;
    protected boolean isAdding;
    private AsyncTask<?, ?, ?> lookup;

    public static MapLocationFragment newInstance(boolean isAdding, LocationPickData pick) {
        Bundle args = new Bundle();
        args.putBoolean("isAdding", isAdding);
        args.putParcelable("location_pick", pick);
        MapLocationFragment fragment = new MapLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        pick = state.getParcelable("location_pick");
        if (pick == null) {
            pick = new LocationPickData();
        }
        isAdding = getArguments().getBoolean("isAdding");
        pick.setPositionCircleType(isAdding ? LocationPickData.MAP_CIRCLE_DIRECT_PLACE : LocationPickData.MAP_CIRCLE_CITY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("location_pick", pick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_location, container, false);
        caption = (TextView) view.findViewById(R.id.map_caption);
        confirm = view.findViewById(R.id.map_confirm);
        mapView = new MapView(getContext());
        ((ViewGroup) view.findViewById(R.id.map_container)).addView(mapView);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("location_pick", pick);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        showPick();
        LatLng start = pick.getPosition() != null ? pick.getPosition() : CategoryTreeStore.getLastLatLng();
        if (start != null) {
            mapView.moveCamera(start, pick.getZoomLevel() != null ? pick.getZoomLevel() : 12);
            mapView.setMarker(start);
        }
        mapView.setOnCameraMoveListener(new MapView.OnCameraMoveListener() {
            @Override
            public void onCameraMove(LatLng target) {
                onPinMoved(target);
            }
        });
        return view;
    }

    protected void onPinMoved(LatLng target) {
        mapView.setMarker(target);
        pick.setPosition(target);
        pick.setZoomLevel((int) mapView.getZoom());
        pick.clearDecodedData();
        showPick();
        findCity(target);
    }

    private void findCity(final LatLng target) {
        if (lookup != null) {
            lookup.cancel(true);
        }
        lookup = new AsyncTask<Void, Void, List<LocationAutocompleteData>>() {
            @Override
            protected List<LocationAutocompleteData> doInBackground(Void... params) {
                try {
                    return ApiClient.getInstance().getLocations(String.valueOf(target.latitude), String.valueOf(target.longitude));
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<LocationAutocompleteData> found) {
                if (!isAdded()) {
                    return;
                }
                if (found != null && !found.isEmpty()) {
                    LocationAutocompleteData city = found.get(0);
                    pick.setCaption(city.text);
                    pick.setCityRegionAndDistrictIds(city.districtId, city.id, city.regionId);
                    if (!isAdding) {
                        pick.setRadius(city.radius);
                    }
                }
                showPick();
            }
        }.execute();
    }

    protected void showPick() {
        boolean decoded = pick.isPositionDecoded();
        caption.setText(decoded ? pick.getCaption() : getString(pick.getPosition() == null ? R.string.map_move_pin : R.string.nothing_found));
        confirm.setEnabled(decoded);
        mapView.setCircle(!isAdding && pick.getRadius() != null ? pick.getRadius() * 1000 : 0);
    }
}
