package pl.velvolin.fragments.myaccount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.velvolin.R;
import pl.velvolin.data.delivery.Delivery;

/**
 * What one delivery is and where it stands.
 */
public class DeliveryDetailsFragment extends Fragment {

    private static final String ARG_DELIVERY = "delivery";

    public static DeliveryDetailsFragment newInstance(Delivery delivery) {
        DeliveryDetailsFragment fragment = new DeliveryDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DELIVERY, delivery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_details, container, false);
        Delivery delivery = getArguments().getParcelable(ARG_DELIVERY);
        if (delivery != null) {
            ((TextView) view.findViewById(R.id.delivery_title)).setText(delivery.adTitle);
            ((TextView) view.findViewById(R.id.delivery_status)).setText(delivery.statusLabel);
            ((TextView) view.findViewById(R.id.delivery_price)).setText(delivery.priceLabel);
            ((TextView) view.findViewById(R.id.delivery_created)).setText(delivery.created);
        }
        return view;
    }
}
