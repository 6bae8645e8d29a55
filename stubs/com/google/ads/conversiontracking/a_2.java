// Stand-in for the AdWords conversion SDK's deep-link reporter (no reporting here).
package com.google.ads.conversiontracking;

import android.content.Context;
import android.net.Uri;

public class a_2 {
    public static void a(Context context, Uri uri) {
    }
}
