/*
 * Sets the final visibility at once and plays an alpha fade over it. show fades from transparent
 * to opaque, and hide fades from opaque to transparent.
 */
package pl.norravia.android.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Shows or hides a view with a short fade.
 */
public class ViewAnimations {

    /**
     * In milliseconds.
     */
    private static final long DURATION = 250;

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
        fade(view, 0f, 1f);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
        fade(view, 1f, 0f);
    }

    private static void fade(View view, float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
