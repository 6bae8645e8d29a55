/*
 * Finds the object a fragment should report to by checking its parent fragment, its target
 * fragment and its activity.
 */
package pl.norravia.android.listeners;

import android.support.v4.app.Fragment;

public class ListenerHelper {

    /**
     * The fragment's parent fragment, target fragment or activity that implements the listener,
     * in that order; null when none does.
     */
    public static <T> T getListener(Fragment fragment, Class<T> listenerClass) {
        Object[] candidates = {fragment.getParentFragment(), fragment.getTargetFragment(), fragment.getActivity()};
        for (Object candidate : candidates) {
            // isInstance is false for null, so a missing parent or target is simply skipped.
            if (listenerClass.isInstance(candidate)) {
                return listenerClass.cast(candidate);
            }
        }
        return null;
    }
}
