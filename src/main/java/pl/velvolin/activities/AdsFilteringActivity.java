/*
 * Hosts a FilterFragment in R.id.container and returns the chosen filters to the caller. On first
 * creation the incoming "PARAMS" map, if present, seeds the fragment. After recreation the
 * existing fragment is looked up by container id instead. Search-query and reset callbacks reach
 * the fragment only when it is a FilterFragment. onFiltersApplied returns the map under "PARAMS"
 * with RESULT_OK and finishes. A ParametersReceiver is registered with ParametersService in
 * onCreate and unregistered in onDestroy.
 */
package pl.velvolin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import java.util.HashMap;

import pl.velvolin.R;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.fragments.FilterFragment;
import pl.velvolin.interfaces.FilterChangeListener;
import pl.velvolin.interfaces.FilterResultListener;
import pl.velvolin.services.ParametersService;
import pl.velvolin.services.receivers.ParametersReceiver;

public class AdsFilteringActivity extends BaseActivity implements FilterChangeListener, FilterResultListener {

	protected Fragment fragment;
	private ParametersReceiver parametersReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_content);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		parametersReceiver = new ParametersReceiver(this);
		ParametersService.register(this, parametersReceiver);

		Intent intent = getIntent();

		// Stays null when the extra is absent, and FilterFragment.newInstance then receives null.
		HashMap<String, ParameterField> translations = null;
		if (intent.hasExtra("PARAMS")) {
			translations = (HashMap<String, ParameterField>) intent.getSerializableExtra("PARAMS");
		}

		if (savedInstanceState == null) {
			showFragment(translations);
		} else {
			fragment = getSupportFragmentManager().findFragmentById(R.id.container);
		}
	}

	protected void showFragment(HashMap<String, ParameterField> translations) {
		// Stored in the field so that the forwarding callbacks below can reach the fragment.
		fragment = FilterFragment.newInstance(translations);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, fragment)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		ParametersService.unregister(this, parametersReceiver);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().saveFragmentInstanceState(fragment);
	}

	@Override
	public void onSearchQueryChanged(String query) {
		if (fragment != null) {
			if (fragment instanceof FilterFragment)
				((FilterFragment) fragment).setSearchQuery(query);
		}
	}

	@Override
	public void onFilterReset() {
		if (fragment != null) {
			if (fragment instanceof FilterFragment)
				((FilterFragment) fragment).resetFilters();
		}
	}

	@Override
	public void onFiltersApplied(HashMap<String, ParameterField> translations) {
		// The map goes back under the same "PARAMS" key that onCreate reads, so a caller can pass
		// the result straight into the next launch.
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("PARAMS", translations);

		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Left empty: the filters read the parameters once loaded.
	 */
	@Override
	public void onParametersLoaded() {
	}

	@Override
	public void onParametersError(String error) {
	}
}
