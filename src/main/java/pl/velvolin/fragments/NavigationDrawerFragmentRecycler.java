/*
 * Builds the drawer of the main screen. Header buttons hand off to the app's data cache to open
 * settings, home, feedback or ad posting, and the list below is filled from the app's menu
 * provider. Taps on list entries go to the host activity through `Callbacks`. The fragment also
 * listens to `BadgesController` for the unread count, but only while its view exists. When
 * settings return RESULT_OK, the list is rebuilt and the first entry is selected again.
 */
package pl.velvolin.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.velvolin.R;
import pl.velvolin.activities.menu.DefaultMenuHandler;
import pl.velvolin.activities.menu.MenuItemData;
import pl.velvolin.adapters.menu.MenuAdapter;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.interfaces.BadgeListener;
import pl.velvolin.services.BadgesController;

/**
 * The main screen's drawer: a header with the way home, to posting an ad, to the settings and to
 * the feedback, then the menu
 * entries of the app's menu handler.
 */
public class NavigationDrawerFragmentRecycler extends Fragment implements MenuAdapter.OnItemClickListener,
        BadgeListener {

    /**
     * The request code is passed when the settings screen is started and matched in
     * onActivityResult; both places must use this one constant.
     */
    public static final int REQUEST_SETTINGS = 9442;

    /**
     * Implemented by the activity that hosts the drawer.
     */
    public interface Callbacks {
        void onMenuItemSelected(MenuItemData item);
    }

    private MenuAdapter adapter;
    private Callbacks callbacks;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement Callbacks, or this cast throws when the fragment is attached.
        callbacks = (Callbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        view.findViewById(R.id.drawer_header_settings)
            .setOnClickListener(new OpenSettingsListener(this));
        view.findViewById(R.id.drawer_header_title)
            .setOnClickListener(new OpenHomeListener(this));
        view.findViewById(R.id.drawer_header_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TablicaApplication.getInstance().getDataCache().openFeedback(getActivity());
            }
        });
        view.findViewById(R.id.drawer_header_post_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TablicaApplication.getInstance().getDataCache().openPostAd(getActivity());
            }
        });
        adapter = new MenuAdapter(this);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.drawer_menu_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        loadItems();
        // Registered here and removed in onDestroyView, so badge updates only arrive while
        // `adapter` and the list exist.
        BadgesController.instance.addListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        BadgesController.instance.removeListener(this);
        super.onDestroyView();
    }

    /**
     * A push's unread count shows beside Messages.
     */
    @Override
    public void onBadgeCountChanged(int count) {
        adapter.setBadge(DefaultMenuHandler.ITEM_MESSAGES, count);
    }

    private void loadItems() {
        // The adapter is passed to the provider and then given the list the provider returns.
        adapter.setItems(TablicaApplication.getInstance().getMenuProvider().getMenuItems(adapter));
    }

    /**
     * After a change in the settings the language or the country may differ: the entries are
     * built again and the home section is shown anew.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS && resultCode == Activity.RESULT_OK) {
            loadItems();
            // The menu is asked for its items a second time, and entry 0 is taken as the section
            // to show, so that entry must stay first in the provider's list.
            callbacks.onMenuItemSelected(TablicaApplication.getInstance().getMenuProvider()
                                                           .getMenuItems(adapter).get(0));
        }
    }

    @Override
    public void onItemClick(MenuItemData item) {
        callbacks.onMenuItemSelected(item);
    }

    public MenuAdapter getAdapter() {
        return adapter;
    }

    /**
     * The header's settings button: the settings screen, its result reported to the fragment.
     */
    static class OpenSettingsListener implements View.OnClickListener {
        /**
         * The fragment is kept in a field because the class is static and has no outer instance.
         */
        final NavigationDrawerFragmentRecycler fragment;

        OpenSettingsListener(NavigationDrawerFragmentRecycler fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // The fragment's result handling must check REQUEST_SETTINGS.
            TablicaApplication.getInstance().getDataCache().startForResult(this.fragment, REQUEST_SETTINGS);
        }
    }

    /**
     * The header's title: back to the main screen.
     */
    static class OpenHomeListener implements View.OnClickListener {
        final NavigationDrawerFragmentRecycler fragment;

        OpenHomeListener(NavigationDrawerFragmentRecycler fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // Starts without expecting a result, using the fragment's host activity.
            TablicaApplication.getInstance().getDataCache().start(this.fragment.getActivity());
        }
    }
}
