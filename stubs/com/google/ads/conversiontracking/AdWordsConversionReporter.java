// Stand-in for the AdWords conversion SDK's conversion reporter: it keeps the conversions it is
// given, for tests to read, and sends nothing.
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdWordsConversionReporter {

    /** One line a report: "conversionId label value". */
    public static final List<String> reported = new ArrayList<>();

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        reported.add(conversionId + " " + label + " " + value);
    }
}
