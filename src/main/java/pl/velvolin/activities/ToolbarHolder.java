/*
 * Lets a page reach its hosting screen's toolbar without knowing the screen's class.
 */
package pl.velvolin.activities;

import android.support.v7.widget.Toolbar;

/**
 * A screen whose toolbar its pages may restyle.
 */
public interface ToolbarHolder {

    Toolbar getToolbar();
}
