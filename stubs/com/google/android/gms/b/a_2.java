// Stand-in for Play services' security-provider installer (shrunk name kept as the app calls it).
// No Play services exist here, so it answers as on a device without them.
package com.google.android.gms.b;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class a_2 {

    public static void a(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
        throw new GooglePlayServicesNotAvailableException(1);
    }
}
