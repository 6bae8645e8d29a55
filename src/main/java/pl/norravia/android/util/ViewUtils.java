/*
 * Helpers for views that tolerate null: recursive enabling, and visibility that is either shown or
 * gone.
 */
package pl.norravia.android.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Small view helpers.
 */
public class ViewUtils {

    /**
     * Enables or disables the view and, for a group, every view inside it.
     */
    public static void setEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recurses so nested groups are covered at every depth, not just direct children.
                setEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Shown, or gone (taking no space).
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Uses gone rather than invisible, so the view frees its layout space.
     */
    public static void hide(View view) {
        setVisible(view, false);
    }
}
