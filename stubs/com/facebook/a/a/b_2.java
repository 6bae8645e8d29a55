// Stand-in for the Facebook SDK's device helper (shrunk name kept as the app calls it): the
// device's SDK level.
package com.facebook.a.a;

import android.content.Context;
import android.os.Build;

public class b_2 {

    public static int a(Context context) {
        return Build.VERSION.SDK_INT;
    }
}
