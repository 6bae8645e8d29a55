/*
 * Runs as a screen with no view: once created, it hands the push's id and then a fixed key to
 * Ninja.b, asks the data cache to open the page's address with this screen as context, and closes
 * itself at once.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.naspers.clm.jninja.Ninja;

import pl.velvolin.application.TablicaApplication;

/**
 * A tapped push with a page: reports the push opened, then shows the page in the app.
 */
public class UrlNotificationPassActivity extends Activity {

    public static Intent createIntent(Context context, String url, String id) {
        // onCreate reads these same two extra keys.
        return new Intent(context, UrlNotificationPassActivity.class).putExtra("url", url).putExtra("id", id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ninja.b("pushId", getIntent().getStringExtra("id"));
        Ninja.b("pushOpn");
        TablicaApplication.getInstance().getDataCache().openWeb(this, getIntent().getStringExtra("url"), null);
        finish();
    }
}
