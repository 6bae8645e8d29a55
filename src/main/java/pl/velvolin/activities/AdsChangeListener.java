package pl.velvolin.activities;

/**
 * A screen that shows ad pages; the pages reach its toolbar through it.
 */
public interface AdsChangeListener extends ToolbarHolder {
}
