/*
 * Adapts plain strings for a spinner; the layout must hold a TextView with id android.R.id.text1,
 * which shows each string.
 */
package pl.velvolin.adapters.spinner;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner rows showing plain texts.
 */
public class StringSpinnerAdapter extends ArrayAdapter<String> {

    public StringSpinnerAdapter(Context context, List<String> items, int layout) {
        super(context, layout, android.R.id.text1, items);
    }
}
