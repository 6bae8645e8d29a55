/*
 * Builds a screen that shows two texts, a title and a body, which are passed once as fragment
 * arguments. The layout and view ids come from `AppResources`, and nothing is changed after the
 * view is built.
 */
package pl.velvolin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.velvolin.AppResources;

/**
 * Shows a title and a message.
 */
public class MessageFragment extends Fragment {

    /**
     * A screen that shows the message when a reset or registration went through.
     */
    public interface MessageFragmentListener {
        void onPasswordResetSuccess();
    }

    /**
     * The "title" and "body" keys must match the ones read in onCreateView; a null title or body
     * reaches setText as null.
     */
    public static MessageFragment newInstance(String title, String body) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layouts.fragment_message, container, false);
        ((TextView) view.findViewById(AppResources.IdResources.message_title)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(AppResources.IdResources.message_body)).setText(getArguments().getString("body"));
        return view;
    }
}
