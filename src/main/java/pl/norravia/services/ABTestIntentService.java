/*
 * For each handled intent, calls ApiClient.getApi().getAbTest() and discards both its result and
 * any exception thrown.
 */
package pl.norravia.services;

import android.app.IntentService;
import android.content.Intent;

import pl.velvolin.logic.ApiClient;

public class ABTestIntentService extends IntentService {

	public ABTestIntentService() {
		super("ABTestIntentService");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
        try {
            ApiClient.getApi().getAbTest();
        } catch (Exception e) {
            //Silent fail
        }
	}
}
