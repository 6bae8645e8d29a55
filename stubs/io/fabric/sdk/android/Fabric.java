// Stand-in for the Fabric SDK entry point: it keeps the kits the app starts and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    public static List<Object> kits;

    public static void with(Context context, Object... startedKits) {
        kits = Arrays.asList(startedKits);
    }
}
