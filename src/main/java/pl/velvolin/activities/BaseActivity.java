package pl.velvolin.activities;

import android.support.v7.app.AppCompatActivity;

import pl.velvolin.application.TablicaApplication;

/**
 * Base of the app's screens: the app counts as active while one of them is in front.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        TablicaApplication.markActive();
    }

    @Override
    protected void onPause() {
        TablicaApplication.markInactive();
        super.onPause();
    }
}
