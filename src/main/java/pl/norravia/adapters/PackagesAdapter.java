/*
 * Lists the paid packages of one kind. Each row is bound to a package's name, description and
 * formatted price, with an icon chosen by the kind given to the constructor. Tapping a row reports
 * that package to the single listener, if one is set.
 */
package pl.norravia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.olxmena.horizontal.R;

import java.util.ArrayList;

import pl.velvolin.data.net.responses.PaidPackage;

/**
 * The paid packages of one kind ("topads" or "pushup"): name, description and price; tapping a
 * row picks that package.
 */
public class PackagesAdapter extends ArrayAdapter<PaidPackage> {

    /**
     * Every row gets the feature icon when this equals PaidPackage.TYPE_FEATURE, and the bump-up
     * icon otherwise.
     */
    private final String type;
    private OnPackageSelectedListener listener;

    public PackagesAdapter(Context context, ArrayList<PaidPackage> packages, String type) {
        super(context, R.layout.item_package, packages);
        this.type = type;
    }

    public void setListener(OnPackageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a new row is inflated without attaching it, since the list
        // attaches it itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_package, parent, false);
        final PaidPackage pack = getItem(position);
        ((TextView) row.findViewById(R.id.package_name)).setText(pack.name);
        ((TextView) row.findViewById(R.id.package_description)).setText(pack.description);
        ((TextView) row.findViewById(R.id.package_price)).setText(pack.priceFormatted);
        row.findViewById(R.id.package_icon).setBackgroundResource(
                PaidPackage.TYPE_FEATURE.equals(type) ? R.drawable.feature_ad : R.drawable.bump_up);
        // A new click listener is set on every bind, so a recycled row always reports the package
        // it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setListener is called are ignored.
                if (listener != null) {
                    listener.onPackageSelected(pack);
                }
            }
        });
        return row;
    }

    public interface OnPackageSelectedListener {
        void onPackageSelected(PaidPackage pack);
    }
}
