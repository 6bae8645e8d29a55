/*
 * Post-ad result dialog built from the arguments that Builder bundles. The getters read those
 * arguments back under the same keys. From them, onCreateView fills the title and message, the two
 * promote buttons, and the view-ad and close buttons. Subclasses reuse the arguments and override
 * getTitleRes, getMessageRes or the whole view.
 */
package pl.norravia.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import pl.norravia.activities.ProductDetailActivity;
import pl.velvolin.R;
import pl.velvolin.activities.SingleAdActivity;
import pl.velvolin.data.PersonalPostData;
import pl.velvolin.data.PostingResult;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.net.responses.PaidPackage;
import pl.velvolin.data.payments.PaymentResult;
import pl.velvolin.enums.DeepLinkingType;

/**
 * The step after posting an ad: the outcome, the way to the ad, and the paid packages offered
 * for it (a button per package type leads to that type's package screen). The SMS code dialog
 * is one of its forms.
 */
public class PaymentFragment extends DialogFragment {

    public static class Builder {
        /**
         * Keys written here must match the ones read by getPostingResult, onCreateView and
         * bindPromote; the field is protected, so subclass builders can add their own entries.
         */
        protected final Bundle args = new Bundle();

        public Builder(PostingResult postingResult, String source, PersonalPostData personalPostData, LinkedHashMap<String, ParameterField> fields) {
            args.putSerializable("postingResult", postingResult);
            args.putString("source", source);
            args.putSerializable("personalPostData", personalPostData);
            args.putSerializable("fields", fields);
        }

        public Builder setPaymentResult(PaymentResult paymentResult) {
            args.putSerializable("paymentResult", paymentResult);
            return this;
        }

        public Builder setPackagesResult(ArrayList<PaidPackage> packages) {
            args.putSerializable("packages", packages);
            return this;
        }

        /**
         * Generic, so a subclass builder can pass its own fragment type and get it back typed,
         * with the same arguments set.
         */
        protected <T extends PaymentFragment> T fill(T fragment) {
            fragment.setArguments(args);
            return fragment;
        }

        public PaymentFragment build() {
            return fill(new PaymentFragment());
        }
    }

    protected PostingResult getPostingResult() {
        return (PostingResult) getArguments().getSerializable("postingResult");
    }

    protected int getTitleRes() {
        // isEdit is a Boolean: null counts as a new posting, so only an explicit true picks the
        // saved title.
        return getPostingResult().isEdit != null && getPostingResult().isEdit ? R.string.posting_saved : R.string.posting_success;
    }

    protected int getMessageRes() {
        return R.string.posting_success_message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posting_result, container, false);
        final PostingResult result = getPostingResult();
        ((TextView) view.findViewById(R.id.posting_title)).setText(getTitleRes());
        ((TextView) view.findViewById(R.id.posting_message)).setText(getMessageRes());
        @SuppressWarnings("unchecked")
        final ArrayList<PaidPackage> packages = (ArrayList<PaidPackage>) getArguments().getSerializable("packages");
        bindPromote(view.findViewById(R.id.posting_promote), PaidPackage.TYPE_FEATURE, packages, result);
        bindPromote(view.findViewById(R.id.posting_bump_up), PaidPackage.TYPE_BUMP_UP, packages, result);
        View viewAd = view.findViewById(R.id.posting_view_ad);
        // Hidden when the posting result carries no ad id, since the click opens the ad by that
        // id.
        viewAd.setVisibility(result.adId != null ? View.VISIBLE : View.GONE);
        viewAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleAdActivity.start(getActivity(), result.adId, DeepLinkingType.AD);
            }
        });
        view.findViewById(R.id.posting_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close ends the hosting activity, not only this dialog.
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * The button leads to the packages screen of one package type, with the packages of that
     * type; it is hidden when none is offered.
     */
    private void bindPromote(View button, final String type, ArrayList<PaidPackage> packages, final PostingResult result) {
        // Computed once when the view is built, so the button's visibility and its click use the
        // same list.
        final ArrayList<PaidPackage> ofType = PaidPackage.ofType(packages, type);
        button.setVisibility(ofType.isEmpty() ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The personal data is read at click time; without it, the phone passed to the
                // package screen is null.
                PersonalPostData data = (PersonalPostData) getArguments().getSerializable("personalPostData");
                String phone = data != null ? data.params.get("phone") : null;
                ProductDetailActivity.start(getActivity(), type, ofType, phone, result.adId);
            }
        });
    }
}
