package pl.velvolin.activities.menu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pl.velvolin.R;
import pl.velvolin.adapters.menu.MenuAdapter;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.fragments.recycler.ObservedAdsFragment;
import pl.velvolin.fragments.recycler.RecyclerListingFragment;

/**
 * The menu every country has: browsing ads and the observed ads.
 */
public class DefaultMenuHandler implements MenuHandler {

    public static final int ITEM_BROWSE_ADS = 1;
    public static final int ITEM_OBSERVED_ADS = 2;

    private List<MenuItemData> items;

    @Override
    public List<MenuItemData> getMenuItems(MenuAdapter adapter) {
        if (items == null) {
            items = new ArrayList<>();
            addItems(TablicaApplication.getAppContext(), adapter, items);
        }
        return items;
    }

    protected void addItems(Context context, MenuAdapter adapter, List<MenuItemData> items) {
        items.add(new MenuItemData.Builder(ITEM_BROWSE_ADS, adapter)
                .setFragment(RecyclerListingFragment.class)
                .setTitle(context.getString(R.string.menu_browse_ads))
                .setHighlighted(true)
                .build());
        items.add(new MenuItemData.Builder(ITEM_OBSERVED_ADS, adapter)
                .setFragment(ObservedAdsFragment.class)
                .setTitle(context.getString(R.string.menu_observed_ads))
                .build());
    }

    @Override
    public void refresh() {
        items = null;
    }
}
