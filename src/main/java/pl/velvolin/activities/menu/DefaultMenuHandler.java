/*
 * Builds the main menu's entry list once and hands the same list back on every later call until
 * refresh drops it. The list is filled by addItems, which subclasses can override to add or change
 * entries. Titles come from the application context's strings at build time.
 */
package pl.velvolin.activities.menu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pl.velvolin.R;
import pl.velvolin.activities.menu.fragments.MyOlxMenuFragment;
import pl.velvolin.adapters.menu.MenuAdapter;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.fragments.myaccount.messages.MessagesFragment;
import pl.velvolin.fragments.recycler.ObservedAdsFragment;
import pl.velvolin.fragments.recycler.RecyclerListingFragment;

/**
 * The menu every country has: browsing ads, the observed ads, the user's ads and messages.
 */
public class DefaultMenuHandler implements MenuHandler {

    /**
     * Ids name entries, not positions: the list order is browse, observed, my ads, messages, and
     * MenuAdapter keys its badges by these ids.
     */
    public static final int ITEM_BROWSE_ADS = 1;
    public static final int ITEM_MY_OLX = 2;
    public static final int ITEM_MESSAGES = 3;
    public static final int ITEM_OBSERVED_ADS = 4;

    private List<MenuItemData> items;

    @Override
    public List<MenuItemData> getMenuItems(MenuAdapter adapter) {
        // The adapter of the first call after a refresh is the one built into the entries; later
        // adapters are ignored until the next refresh.
        if (items == null) {
            items = new ArrayList<>();
            addItems(TablicaApplication.getAppContext(), adapter, items);
        }
        return items;
    }

    protected void addItems(Context context, MenuAdapter adapter, List<MenuItemData> items) {
        // Only this entry is highlighted, which MenuAdapter shows in bold.
        items.add(new MenuItemData.Builder(ITEM_BROWSE_ADS, adapter)
                .setFragment(RecyclerListingFragment.class)
                .setTitle(context.getString(R.string.menu_browse_ads))
                .setHighlighted(true)
                .build());
        items.add(new MenuItemData.Builder(ITEM_OBSERVED_ADS, adapter)
                .setFragment(ObservedAdsFragment.class)
                .setTitle(context.getString(R.string.menu_observed_ads))
                .build());
        items.add(new MenuItemData.Builder(ITEM_MY_OLX, adapter)
                .setFragment(MyOlxMenuFragment.class)
                .setTitle(context.getString(R.string.menu_my_ads))
                .build());
        items.add(new MenuItemData.Builder(ITEM_MESSAGES, adapter)
                .setFragment(MessagesFragment.class)
                .setTitle(context.getString(R.string.menu_messages))
                .build());
    }

    @Override
    public void refresh() {
        items = null;
    }
}
