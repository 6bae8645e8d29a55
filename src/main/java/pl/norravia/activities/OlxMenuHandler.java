package pl.norravia.activities;

import pl.velvolin.activities.menu.DefaultMenuHandler;

/**
 * This app's menu.
 */
public class OlxMenuHandler extends DefaultMenuHandler {
}
