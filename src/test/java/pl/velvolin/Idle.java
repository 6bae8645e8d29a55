/*
 * Test helpers that drive Robolectric's main looper while real background threads work, and that
 * run a queued IntentService start on the test thread.
 */
package pl.velvolin;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until work done on other threads has shown its result.
 */
public class Idle {

    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Gives up 15 seconds after the call; the assert then fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper is idled before each check, so even a condition that is already true sees
            // pending main-thread work done first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep lets worker threads make progress between idles.
            Thread.sleep(20);
        }
    }

    /** Runs the app's next start of the service; starts of other services before it are passed. */
    public static <T extends IntentService> void runStarted(Class<T> service) {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Earlier starts are taken off the queue and dropped. There is no timeout, so a matching
        // start must already be queued.
        while (!start.getComponent().getClassName().equals(service.getName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildIntentService(service, start).create().handleIntent();
    }
}
