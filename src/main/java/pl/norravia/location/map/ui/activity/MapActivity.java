/*
 * Base for single-fragment map screens. onCreate reads the extras first and then adds the result
 * of createFragment to the content view, so createFragment may rely on the extras. The action
 * bar's up button finishes the activity.
 */
package pl.norravia.location.map.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import pl.velvolin.activities.BaseActivity;

/**
 * A screen showing one map fragment; subclasses read their extras and make the fragment.
 */
public abstract class MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second map.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, createFragment()).commit();
        }
    }

    public void readExtras() {
    }

    public abstract Fragment createFragment();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
