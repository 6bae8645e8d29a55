/*
 * Lets the user pick a location on a map and returns it to the activity that launched it. start
 * sends an adding flag and a LocationPickData through the intent, readExtras copies them into
 * fields, and createFragment hands them to MapLocationFragment.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import pl.norravia.location.map.ui.activity.MapActivity;
import pl.velvolin.data.LocationPickData;

public class MapLocationChooserActivity extends MapActivity {
	protected boolean isAdding;
	protected LocationPickData locationPick;

	public static void start(Activity activity, boolean isAdding, LocationPickData locationPick) {
		// The request code lets the caller's onActivityResult recognise the result that comes back
		// from this screen.
		activity.startActivityForResult(createIntent(activity, isAdding, locationPick), 1239);
	}

	private static Intent createIntent(Activity activity, boolean isAdding, LocationPickData locationPick) {
		Intent intent = new Intent(activity, MapLocationChooserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isAdding", isAdding);
		bundle.putParcelable("location_pick", locationPick);
		intent.putExtras(bundle);
		return intent;
	}
    
	@Override
	public void readExtras() {
		super.readExtras();
		
		Intent intent = getIntent();
		// Both values are read only when the adding flag is present. Otherwise isAdding stays
		// false and locationPick stays null, and those defaults reach the fragment.
		if (intent.hasExtra("isAdding")) {
			isAdding = intent.getBooleanExtra("isAdding", false);
			locationPick = intent.getParcelableExtra("location_pick");
		}
    }

	@Override
	public Fragment createFragment() {
		return MapLocationFragment.newInstance(isAdding, locationPick);
	}
}
