/*
 * Checks what happens on app start and how parameter definitions are loaded. App start must queue
 * the startup, A/B test and GCM registration services but not the user details sync. Running the
 * startup service stores the versions reported by the backend. ParametersService loads
 * definitions, reports success or a server error to a registered listener, and the loaded
 * definitions turn into typed search fields. Tests that change shared state restore it afterwards.
 */
package pl.velvolin.services;

import android.content.Intent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pl.norravia.services.ABTestIntentService;
import pl.velvolin.AppRestart;
import pl.velvolin.TestBackend;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.config.CountryConfig;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.fields.PriceParameterField;
import pl.velvolin.data.fields.RangeParameterField;
import pl.velvolin.data.fields.ValueParameterField;
import pl.velvolin.helpers.Preferences;
import pl.velvolin.interfaces.FilterResultListener;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;
import pl.velvolin.logic.ParametersLoader;
import pl.velvolin.services.receivers.ParametersReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupSyncTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        // Loaded definitions are cleared so that a later test cannot pass on parameters left over
        // from an earlier one.
        TablicaApplication.getParametersController().setParameters(null);
        AppRestart.forgetProcessState();
    }

    /**
     * Records the outcome that the receiver passes on, so a test can tell success from failure
     * after the service has run.
     */
    private static class Listener implements FilterResultListener {
        boolean loaded;
        String error;

        @Override
        public void onParametersLoaded() {
            loaded = true;
        }

        @Override
        public void onParametersError(String error) {
            this.error = error;
        }
    }

    private Listener loadParameters() {
        Listener listener = new Listener();
        // The receiver is registered before the service runs, so the service's broadcast has
        // somewhere to go; idling the main looper afterwards delivers it to the listener.
        ParametersService.register(RuntimeEnvironment.getApplication(), new ParametersReceiver(listener));
        Robolectric.buildIntentService(ParametersService.class).create().get()
                   .onHandleIntent(new Intent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return listener;
    }

    @Test
    public void startRunsTheSyncThatStoresTheServersVersions() {
        List<String> started = new ArrayList<>();
        Intent intent;
        // Drains every service started during app start; the queue is empty once null is returned.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.contains(StartupService.class.getName()));
        assertTrue(started.contains(ABTestIntentService.class.getName()));
        assertTrue(started.contains(pl.velvolin.gcm.GcmRegisterIntentService.class.getName()));
        assertFalse(started.contains(UserDetailsSyncIntentService.class.getName()));

        // The startup service is run by hand, on the test thread, so the stored values can be
        // checked right after.
        Robolectric.buildIntentService(StartupService.class).create().get().onHandleIntent(new Intent());

        // Both values come from the test backend's responses, one through CategoryTreeStore and
        // one from plain preferences.
        assertEquals("7", CategoryTreeStore.getParametersVersion());
        assertEquals("3", Preferences.getString(RuntimeEnvironment.getApplication(), "category_tree_version_"));
    }

    @Test
    public void parametersServiceLoadsTheDefinitionsAndTellsTheListener() {
        Listener listener = loadParameters();

        assertTrue(listener.loaded);
        assertNotNull(TablicaApplication.getParametersController().getParameters());
        assertFalse(TablicaApplication.getParametersController().getCurrencies().isEmpty());
    }

    @Test
    public void serverErrorOnParametersReachesTheListener() {
        CountryConfig settings = TablicaApplication.getInstance().getAppConfig().getSettings();
        String server = settings.serverDomain;
        // Pointing the domain at a path the backend does not serve makes the parameters request
        // fail; ApiClient is re-initialised so that the change takes effect.
        settings.serverDomain = server + "missing/";
        ApiClient.init(TablicaApplication.getInstance().getAppConfig());
        try {
            Listener listener = loadParameters();

            assertFalse(listener.loaded);
            assertNotNull(listener.error);
        } finally {
            settings.serverDomain = server;
            ApiClient.init(TablicaApplication.getInstance().getAppConfig());
        }
    }

    @Test
    public void definitionsBecomeSearchFieldsByType() {
        loadParameters();

        // Builds the fields from the definitions just loaded by loadParameters.
        java.util.LinkedHashMap<String, ParameterField> fields =
                ParametersLoader.loadSearchFields(RuntimeEnvironment.getApplication());

        // The free-text query field is present alongside the fields built from the definitions.
        assertTrue(fields.containsKey("q"));
        assertTrue(fields.get("price") instanceof PriceParameterField);
        assertTrue(fields.get("param_year") instanceof RangeParameterField);
        assertTrue(fields.get("param_transmission_type") instanceof ValueParameterField);
        // values.vals maps each value key to its label; here "automatic" maps to "Automatic".
        assertEquals("Automatic", ((ValueParameterField) fields.get("param_transmission_type"))
                .values.vals.get("automatic"));
    }
}
