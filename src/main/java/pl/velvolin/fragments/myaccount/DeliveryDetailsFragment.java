/*
 * Fills a read-only details layout from the Delivery passed in as an argument. The title, status,
 * price and creation text are copied straight into their views, and a single-step circle is marked
 * finished according to the status.
 */
package pl.velvolin.fragments.myaccount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.velvolin.R;
import pl.velvolin.data.delivery.Delivery;
import pl.velvolin.widgets.LabeledValueContainer;
import pl.velvolin.widgets.ViewWithCircle;

/**
 * What one delivery is and where it stands.
 */
public class DeliveryDetailsFragment extends Fragment {

    private static final String ARG_DELIVERY = "delivery";

    /**
     * The delivery travels as a Parcelable argument, so the page can be rebuilt from its arguments
     * alone.
     */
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
        // Without a delivery, the layout keeps its default contents.
        if (delivery != null) {
            ((TextView) view.findViewById(R.id.delivery_title)).setText(delivery.adTitle);
            ((TextView) view.findViewById(R.id.delivery_status)).setText(delivery.statusLabel);
            // The step's circle is ticked once the delivery has arrived.
            ViewWithCircle step = (ViewWithCircle) view.findViewById(R.id.delivery_step);
            step.setModeSingle();
            // Only the exact status "delivered" ticks the circle; any other value, or a null
            // status, leaves it unfinished.
            step.setFinished("delivered".equals(delivery.status));
            ((LabeledValueContainer) view.findViewById(R.id.delivery_price)).setValueText(delivery.priceLabel);
            ((LabeledValueContainer) view.findViewById(R.id.delivery_created)).setValueText(delivery.created);
        }
        return view;
    }
}
