package pl.velvolin.activities.menu;

import java.util.List;

import pl.velvolin.adapters.menu.MenuAdapter;

/**
 * Supplies the entries of the main screen's menu.
 */
public interface MenuHandler {

    /**
     * The entries, with titles in the current language.
     */
    List<MenuItemData> getMenuItems(MenuAdapter adapter);

    /**
     * Forgets the built entries, so the next call builds them again.
     */
    void refresh();
}
