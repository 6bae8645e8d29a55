/*
 * Shows a subject and content the server sent back in place of a posting result. The text travels
 * in the fragment arguments, is read into the shared posting result layout when the view is built,
 * and the close button ends the host activity.
 */
package pl.velvolin.fragments.postad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.velvolin.R;

/**
 * A message the server answered the posting with, instead of a result.
 */
public class PostingMessageFragment extends Fragment {

    public static PostingMessageFragment newInstance(String subject, String content) {
        // Arguments are kept by the fragment framework, so the texts survive the fragment being
        // recreated.
        Bundle args = new Bundle();
        args.putString("subject", subject);
        args.putString("content", content);
        PostingMessageFragment fragment = new PostingMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posting_result, container, false);
        ((TextView) view.findViewById(R.id.posting_title)).setText(getArguments().getString("subject"));
        ((TextView) view.findViewById(R.id.posting_message)).setText(getArguments().getString("content"));
        // Of the result layout's buttons only close stays visible here.
        view.findViewById(R.id.posting_promote).setVisibility(View.GONE);
        view.findViewById(R.id.posting_view_ad).setVisibility(View.GONE);
        view.findViewById(R.id.posting_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        return view;
    }
}
