/*
 * Describes one menu entry: the fragment class it opens, its title, its id, how the toolbar
 * spacing is handled and whether it is highlighted. Values are gathered through the chained
 * setters of the nested Builder, which starts from the item id and adapter. build() hands the
 * builder to the protected constructor, which copies each value across, and callers then read the
 * entry through the getters.
 */
package pl.velvolin.activities.menu;

import android.support.v4.app.Fragment;

import pl.velvolin.activities.menu.fragments.DefaultMenuFragment;
import pl.velvolin.adapters.menu.MenuAdapter;

public class MenuItemData {

    public enum ToolbarSpace {
        HideAdditionalSpace, ShowAdditionalSpaceUnderToolbar, NotChange
    }

    protected Class<? extends Fragment> fragmentClass;
    protected String title;
    protected int itemId;
    protected ToolbarSpace toolbarSpace = ToolbarSpace.ShowAdditionalSpaceUnderToolbar;
    protected boolean highlighted = false;
    protected MenuAdapter adapter;

    protected MenuItemData(Builder builder) {
        itemId = builder.itemId;
        fragmentClass = builder.fragmentClass;
        title = builder.title;
        // A builder given setToolbarSpace(null) leaves this field at its
        // ShowAdditionalSpaceUnderToolbar default, so getToolbarSpace returns that default instead
        // of null.
        if (builder.toolbarSpace != null) {
            toolbarSpace = builder.toolbarSpace;
        }
        highlighted = builder.highlighted;
        adapter = builder.adapter;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getTitle() {
        return title;
    }

    public ToolbarSpace getToolbarSpace() {
        return toolbarSpace;
    }

    public int getItemId() {
        return itemId;
    }

    public boolean isHighlighted() {
        return highlighted;
    }


    public static class Builder {

        protected Class<? extends Fragment> fragmentClass = DefaultMenuFragment.class; // default fragment when none is set
        protected String title;
        protected int itemId;
        protected ToolbarSpace toolbarSpace = ToolbarSpace.ShowAdditionalSpaceUnderToolbar;
        protected boolean highlighted = false;
        protected MenuAdapter adapter;

        public Builder(int itemId, MenuAdapter adapter) {
            this.itemId = itemId;
            this.adapter = adapter;
        }

        /**
         * The type parameter only ties the argument to Class<T>. Passing null replaces the
         * DefaultMenuFragment default with null, and the constructor copies that null as it is.
         */
        public <T extends Fragment> Builder setFragment(Class<T> fragmentClass) {
            this.fragmentClass = fragmentClass;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setToolbarSpace(ToolbarSpace toolbarSpace) {
            this.toolbarSpace = toolbarSpace;
            return this;
        }

        public Builder setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
            return this;
        }

        /**
         * Each call creates a new MenuItemData from the builder's current values, so one builder
         * can produce several entries.
         */
        public MenuItemData build() {
            return new MenuItemData(this);
        }

    }
}
