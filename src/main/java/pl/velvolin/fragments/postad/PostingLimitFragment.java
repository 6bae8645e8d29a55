/*
 * Reuses the posting success screen with only its texts changed. The builder takes the same
 * posting result and data as the success builder but fills a PostingLimitFragment, and the two
 * resource overrides swap in the limit title and message.
 */
package pl.velvolin.fragments.postad;

import java.util.LinkedHashMap;

import pl.velvolin.R;
import pl.velvolin.data.PersonalPostData;
import pl.velvolin.data.PostingResult;
import pl.velvolin.data.fields.ParameterField;

/**
 * The ad is posted but waits: the poster is over the free limit and must confirm it by SMS or pay.
 */
public class PostingLimitFragment extends PostingSuccessFragment {

    public static class Builder extends PostingSuccessFragment.Builder {
        public Builder(PostingResult postingResult, String source, PersonalPostData personalPostData, LinkedHashMap<String, ParameterField> fields) {
            super(postingResult, source, personalPostData, fields);
        }

        @Override
        public PostingSuccessFragment build() {
            // Only the created class differs here; the parent constructor still ran, so the paid
            // packages from the result are set as on the success screen.
            return fill(new PostingLimitFragment());
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.posting_limit;
    }

    @Override
    protected int getMessageRes() {
        return R.string.posting_limit_message;
    }
}
