/*
 * Fills a menu section with one text view carrying the hosting activity's title, read when the
 * view is created, so a later title change does not show until the view is made again.
 */
package pl.velvolin.activities.menu.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.velvolin.R;

/**
 * The section of a menu entry that names no fragment of its own: the entry's title.
 */
public class DefaultMenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_default_menu, container, false);
        view.setText(getActivity().getTitle());
        return view;
    }
}
