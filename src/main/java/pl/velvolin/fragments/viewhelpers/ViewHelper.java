/*
 * An empty marker type; DefaultViewHelper implements it around one view.
 */
package pl.velvolin.fragments.viewhelpers;

public interface ViewHelper {
}
