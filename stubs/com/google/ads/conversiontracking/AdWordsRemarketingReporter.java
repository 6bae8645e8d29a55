// Stand-in for the AdWords conversion SDK's remarketing reporter (no reporting here).
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.Map;

public class AdWordsRemarketingReporter {
    public static void reportWithConversionId(Context context, String conversionId, Map params) {
    }
}
