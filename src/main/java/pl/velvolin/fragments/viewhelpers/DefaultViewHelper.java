/*
 * A base ViewHelper that keeps the view it works on for its subclasses.
 */
package pl.velvolin.fragments.viewhelpers;

import android.view.View;

public class DefaultViewHelper implements ViewHelper {

    protected final View view;

    public DefaultViewHelper(View view) {
        this.view = view;
    }
}
