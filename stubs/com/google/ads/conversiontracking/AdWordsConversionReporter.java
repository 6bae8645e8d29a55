// Stand-in for the AdWords conversion SDK's conversion reporter: it keeps the conversions it is
// given, for tests to read, and sends nothing; the deep links it is given are not reported.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class AdWordsConversionReporter {

    /** One line a report: "conversionId label value". */
    public static final List<String> reported = new ArrayList<>();

    /**
     * isRepeatable is ignored here; the real reporter sends a non-repeatable conversion only once.
     */
    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        reported.add(conversionId + " " + label + " " + value);
    }

    public static void registerReferrer(Context context, Uri uri) {
    }
}
