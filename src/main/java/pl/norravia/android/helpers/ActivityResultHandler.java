/*
 * Forwards an activity's result to every added fragment of a support FragmentActivity, so
 * fragments that started a screen through their activity still get the answer.
 */
package pl.norravia.android.helpers;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Hands a result the activity asked for on to the fragments it shows, which start screens
 * through their activity.
 */
public class ActivityResultHandler {

    public static void handle(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results of a fragment's own request carry its index in the upper bits and reach it already.
        if (!(activity instanceof FragmentActivity) || (requestCode & 0xffff0000) != 0) {
            return;
        }
        // Entries in this list can be null, hence the check. Each fragment must ignore request
        // codes that aren't its own.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
