package pl.norravia.activities;

import pl.velvolin.activities.menu.DefaultMenuHandler;

public class OlxMenuHandler extends DefaultMenuHandler {
}
