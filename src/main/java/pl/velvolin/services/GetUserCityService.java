/*
 * Looks up nearby locations for a device position on the IntentService worker thread. The
 * coordinates are sent to ApiClient, the returned list is stored in CategoryTreeStore, and the
 * outcome is posted on the default EventBus as LocationFound or LocationError. Only a non-empty
 * stored list counts as found; a found result also records the coordinates as the last known
 * position.
 */
package pl.velvolin.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import de.greenrobot.event.EventBus;
import pl.velvolin.data.LocationAutocompleteData;
import pl.velvolin.events.LocationError;
import pl.velvolin.events.LocationFound;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;

import retrofit.RetrofitError;
import retrofit.converter.ConversionException;

/**
 * Get user city service
 */
public class GetUserCityService extends IntentService {

    public static void start(Context context, Location location) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GetUserCityService.class);
        intent.putExtra("location", location);
        context.startService(intent);
    }

    public GetUserCityService() {
        super(GetUserCityService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Location location = intent.getParcelableExtra("location");

        // Coordinates are sent as their decimal string form.
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());

        List<LocationAutocompleteData> locations = null;
        String errorMessage = "";

        try {
            locations = ApiClient.getInstance().getLocations(latitude, longitude);
        } catch (ConversionException | RetrofitError e) {
            errorMessage = e.getMessage();
        }

        // The result is stored before the check, including null after a failure, and the check
        // then reads it back from the store.
        CategoryTreeStore.setLocations(locations);

        Object eventParameters;

        // Only a non-empty result counts as found and updates the last position. Everything else
        // becomes a LocationError with the failure's message, if any. Either event is handed to the
        // default EventBus.
        if(CategoryTreeStore.getLocations() != null && CategoryTreeStore.getLocations().size() > 0){
            eventParameters = new LocationFound();
            CategoryTreeStore.setLastLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
        } else {
            eventParameters = new LocationError(errorMessage);
        }
        EventBus.getDefault().post(eventParameters);
    }

}
