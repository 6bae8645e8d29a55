/*
 * Adapts phone operators for a spinner, using one row layout for both the closed spinner and its
 * drop-down and then overwriting each row's text1 view through label. The base adapter fills the
 * row first; label then looks the operator's code up in the labels map.
 */
package pl.velvolin.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import pl.velvolin.data.PhoneOperator;

/**
 * The operators of a spinner; each row shows the label of the operator's code, or its name when
 * no label is given.
 */
public class PhoneOperatorAdapter extends ArrayAdapter<PhoneOperator> {

    /**
     * Must not be null; an operator whose code has no entry here falls back to getName().
     */
    private final HashMap<String, String> labels;

    public PhoneOperatorAdapter(Context context, int layout, ArrayList<PhoneOperator> operators,
                                HashMap<String, String> labels) {
        super(context, layout, android.R.id.text1, operators);
        this.labels = labels;
        setDropDownViewResource(layout);
    }

    public PhoneOperator getOperator(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    private View label(View row, int position) {
        PhoneOperator operator = getItem(position);
        String label = labels.get(operator.getCode());
        ((TextView) row.findViewById(android.R.id.text1)).setText(label != null ? label : operator.getName());
        return row;
    }
}
