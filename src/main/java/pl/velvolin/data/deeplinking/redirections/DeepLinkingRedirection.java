/*
 * Each implementation opens its own screen from the Activity passed to redirect.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

/**
 * Opens the screen a deep link leads to.
 */
public interface DeepLinkingRedirection {
    void redirect(Activity activity);
}
