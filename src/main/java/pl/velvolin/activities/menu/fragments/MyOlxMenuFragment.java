package pl.velvolin.activities.menu.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.velvolin.R;
import pl.velvolin.activities.myadslists.ArchivedAdsList;
import pl.velvolin.activities.myadslists.ModeratedAdsList;
import pl.velvolin.activities.myadslists.MyAdsListActivity;
import pl.velvolin.activities.myadslists.MyArchivedMessagesActivity;
import pl.velvolin.activities.myadslists.MyReceivedMessagesActivity;
import pl.velvolin.activities.myadslists.MySentMessagesActivity;
import pl.velvolin.activities.myadslists.WaitingAdsList;

/**
 * The user's own section of the menu: the ads by state and the message boxes.
 */
public class MyOlxMenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_olx, container, false);
        link(view, R.id.my_olx_active, MyAdsListActivity.class);
        link(view, R.id.my_olx_inactive, ArchivedAdsList.class);
        link(view, R.id.my_olx_moderated, ModeratedAdsList.class);
        link(view, R.id.my_olx_waiting, WaitingAdsList.class);
        link(view, R.id.my_olx_inbox, MyReceivedMessagesActivity.class);
        link(view, R.id.my_olx_outbox, MySentMessagesActivity.class);
        link(view, R.id.my_olx_archive, MyArchivedMessagesActivity.class);
        return view;
    }

    private void link(View view, int buttonId, final Class<?> screen) {
        view.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }
}
