/*
 * Lets the picker clear a tab's kept state by calling reset.
 */
package pl.velvolin.fragments.photos.chooser;

/**
 * A tab that drops its state when the picker closes.
 */
public interface ResettableFragment {
    void reset();
}
