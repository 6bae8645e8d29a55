package pl.velvolin.activities.menu;

/**
 * Supplies the entries of the main screen's menu.
 */
public interface MenuHandler {

    void refresh();
}
