/*
 * Success screen for a bought package; the package type comes from the argument set in
 * newInstance. onCreateView binds the views with ButterKnife and picks the message, description
 * and image: the feature set for a feature package, the bump-up set otherwise. It also wires the
 * back link, and onDestroyView releases the binding.
 */
package pl.norravia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.olxmena.horizontal.R;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.net.responses.PaidPackage;

/**
 * Confirms a paid package ("topads" or "pushup"), with a link back to the main screen.
 */
public class PaymentSuccessFragment extends Fragment {

    @BindView(R.id.backToHP)
    TextView mBackHP;
    @BindView(R.id.text_success_payment_package)
    TextView bottomMessage;
    @BindView(R.id.secondary_text)
    TextView mSuccessMessage;
    @BindView(R.id.image_success_payment_package)
    ImageView mImage;

    private Unbinder unbinder;

    public static PaymentSuccessFragment newInstance(String type) {
        PaymentSuccessFragment fragment = new PaymentSuccessFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_success, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Any type other than TYPE_FEATURE, null included, shows the bump-up texts and image.
        boolean feature = PaidPackage.TYPE_FEATURE.equals(getArguments().getString("type"));
        mSuccessMessage.setText(feature ? R.string.success_feature_ad : R.string.success_bump_up);
        bottomMessage.setText(feature ? R.string.success_feature_ad_desc : R.string.success_bump_up_desc);
        mImage.setImageResource(feature ? R.drawable.feature_ad : R.drawable.bump_up);
        mBackHP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main screen is opened first and this activity is finished afterwards,
                // leaving the main screen in its place.
                TablicaApplication.getInstance().getDataCache().openMain(getActivity());
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound view fields once the view is gone; unbinder is set only in
        // onCreateView.
        unbinder.unbind();
        super.onDestroyView();
    }
}
