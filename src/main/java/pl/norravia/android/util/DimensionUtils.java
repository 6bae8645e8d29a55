/*
 * Scales dp by the display density: 16 dp on a density-2 screen gives 32 pixels.
 */
package pl.norravia.android.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts sizes given in dp to pixels of the device.
 */
public class DimensionUtils {

    public static float toPixels(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
