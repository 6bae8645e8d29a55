/*
 * The screen shown after an ad is posted, built on the payment fragment. Its builder passes the
 * posting result, source, personal data and fields up to the payment builder and hands it the paid
 * packages from the result, and subclasses change only the created fragment class.
 */
package pl.velvolin.fragments.postad;

import java.util.LinkedHashMap;

import pl.norravia.fragments.PaymentFragment;
import pl.velvolin.data.PersonalPostData;
import pl.velvolin.data.PostingResult;
import pl.velvolin.data.fields.ParameterField;

/**
 * The ad is posted (or saved): the way to it and to the offered packages.
 */
public class PostingSuccessFragment extends PaymentFragment {

    public static class Builder extends PaymentFragment.Builder {
        public Builder(PostingResult postingResult, String source, PersonalPostData personalPostData, LinkedHashMap<String, ParameterField> fields) {
            super(postingResult, source, personalPostData, fields);
            // The packages offered for payment come straight from the posting result.
            setPackagesResult(postingResult.paidPackages);
        }

        @Override
        public PostingSuccessFragment build() {
            return fill(new PostingSuccessFragment());
        }
    }
}
