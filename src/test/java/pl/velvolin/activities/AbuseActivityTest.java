/*
 * Checks the abuse report form for ad 5002. A report with a chosen reason reaches the backend and
 * closes the form, while one without a reason is refused with a toast and sends nothing. openForm
 * waits for the five reasons the form loads before any test taps.
 */
package pl.velvolin.activities;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AbuseActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    private AbuseActivity openForm() throws InterruptedException {
        final AbuseActivity activity = ContactActivityTest.openFromRouter(AbuseActivity.class, false, server.baseUrl() + "5002/");
        Idle.until(() -> {
            RadioGroup reasons = (RadioGroup) activity.findViewById(R.id.abuse_reasons);
            return reasons != null && reasons.getChildCount() == 5;
        });
        return activity;
    }

    @Test
    public void reportWithAReasonIsKept() throws Exception {
        final AbuseActivity activity = openForm();
        // The second radio button is expected to be the fraud reason, and its label is checked
        // before it is tapped.
        RadioButton fraud = (RadioButton) ((RadioGroup) activity.findViewById(R.id.abuse_reasons)).getChildAt(1);
        assertEquals("Fraud or scam", fraud.getText().toString());
        fraud.performClick();
        activity.findViewById(R.id.abuse_send).performClick();

        Idle.until(activity::isFinishing);
        List<Map<String, Object>> reports = server.abuseReportsFor("5002");
        // The backend keeps reports across tests, so only the newest one is checked.
        assertEquals("fraud", reports.get(reports.size() - 1).get("reason"));
    }

    @Test
    public void reportWithoutAReasonIsRefused() throws Exception {
        final AbuseActivity activity = openForm();
        // The count taken before the tap lets the test prove that no new report arrived.
        int before = server.abuseReportsFor("5002").size();
        activity.findViewById(R.id.abuse_send).performClick();

        Idle.until(() -> "Please choose a reason".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Idle.until already waited for the toast, so by now the click has been fully handled.
        assertFalse(activity.isFinishing());
        assertEquals(before, server.abuseReportsFor("5002").size());
    }
}
