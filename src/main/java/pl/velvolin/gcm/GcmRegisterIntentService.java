/*
 * Registers the device with Google Cloud Messaging under the configured sender id, on this worker
 * thread, and stores the returned registration id in CategoryTreeStore. The id is passed to
 * GcmRegistrar only when ApiClient reports it registered. Any exception is logged with its
 * message.
 */
package pl.velvolin.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.helpers.ErrorLog;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;

public class GcmRegisterIntentService extends IntentService {

    public GcmRegisterIntentService() {
        super("GcmRegisterIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            CategoryTreeStore.setRegistrationId(gcm.register(TablicaApplication.getInstance().getAppConfig().getSenderId()));
            if (ApiClient.getInstance().isRegistered(CategoryTreeStore.getRegistrationId())) {
                GcmRegistrar.register(this, CategoryTreeStore.getRegistrationId());
            }
        } catch (Exception e) {
            ErrorLog.log("ERROR", "GCM ERROR", e.getMessage());
        }
    }
}
