/*
 * Shows a toast with the application context, so no activity is needed; longDuration picks
 * LENGTH_LONG, otherwise LENGTH_SHORT.
 */
package pl.velvolin.ui;

import android.widget.Toast;

import pl.norravia.android.util.ToastUtil;
import pl.velvolin.application.TablicaApplication;

/**
 * Toasts shown through the application context; call it on the main thread.
 */
public class ToastUtils extends ToastUtil {

    public static void show(String text, boolean longDuration) {
        Toast.makeText(TablicaApplication.getAppContext(), text,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
