/*
 * Serves as the base for screens made of one fragment: onCreate titles the action bar from
 * getTitleResId, shows its Up arrow and adds the fragment from createFragment to the content view,
 * and the Up item closes the screen.
 */
package pl.velvolin.activities.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import pl.velvolin.activities.BaseActivity;

/**
 * A screen of one fragment under a titled bar whose Up arrow closes it.
 */
public abstract class BaseBackActivity extends BaseActivity {

    protected abstract int getTitleResId();

    /**
     * Called inside this class's onCreate, before any code a subclass runs after super.onCreate,
     * so it may only use what is ready then, such as the intent.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitleResId());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                                       .add(android.R.id.content, createFragment())
                                       .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
