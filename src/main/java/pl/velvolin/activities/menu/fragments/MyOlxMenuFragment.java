/*
 * Builds the user's own menu section from a layout of buttons. Most buttons open a fixed screen
 * through link, with no extras, while the deliveries button runs DeliveriesTask. The task fetches
 * the deliveries off the main thread. Back on the main thread it shows either a connection-error
 * toast or a dialog listing them, and a chosen row opens that delivery's details.
 */
package pl.velvolin.activities.menu.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.norravia.android.util.ToastUtil;
import pl.velvolin.R;
import pl.velvolin.activities.DeliveryDetailsActivity;
import pl.velvolin.activities.myadslists.ArchivedAdsList;
import pl.velvolin.activities.myadslists.ModeratedAdsList;
import pl.velvolin.activities.myadslists.MyAdsListActivity;
import pl.velvolin.activities.myadslists.MyArchivedMessagesActivity;
import pl.velvolin.activities.myadslists.MyReceivedMessagesActivity;
import pl.velvolin.activities.myadslists.MySentMessagesActivity;
import pl.velvolin.activities.myadslists.WaitingAdsList;
import pl.velvolin.data.delivery.Delivery;
import pl.velvolin.logic.ApiClient;

import retrofit.RetrofitError;

/**
 * The user's own section of the menu: the ads by state, the message boxes and the deliveries.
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
        view.findViewById(R.id.my_olx_deliveries).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeliveriesTask().execute();
            }
        });
        return view;
    }

    /**
     * The user's deliveries to choose from; the chosen one opens its details.
     */
    private class DeliveriesTask extends AsyncTask<Void, Void, List<Delivery>> {
        @Override
        protected List<Delivery> doInBackground(Void... voids) {
            try {
                // A failed call becomes null, which onPostExecute reports as a connection error; a
                // response whose list is null is reported the same way.
                return ApiClient.getApi().getDeliveries().deliveries;
            } catch (RetrofitError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<Delivery> deliveries) {
            // The fragment may have left its activity while the request ran; getActivity would
            // then be null, so the result is dropped.
            if (!isAdded()) {
                return;
            }
            if (deliveries == null) {
                ToastUtil.show(getActivity(), R.string.my_connection_error);
                return;
            }
            // Row i is built from delivery i, so the dialog's which index picks the matching
            // delivery; for example a title Bike with status label Sent shows as Bike - Sent. An
            // empty list gives a dialog with a title and no rows.
            String[] titles = new String[deliveries.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = deliveries.get(i).adTitle + " - " + deliveries.get(i).statusLabel;
            }
            new AlertDialog.Builder(getActivity()).setTitle(R.string.myolx_deliveries)
                    .setItems(titles, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DeliveryDetailsActivity.start(getActivity(), deliveries.get(which));
                        }
                    }).show();
        }
    }

    /**
     * Each tap starts the given screen from this fragment's activity with a bare intent; the
     * button id must exist in the layout, or findViewById returns null.
     */
    private void link(View view, int buttonId, final Class<?> screen) {
        view.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }
}
