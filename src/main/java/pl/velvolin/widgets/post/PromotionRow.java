/*
 * Builds one selectable promotion row from the promotion_row layout, inflated into the row itself,
 * and keeps its radio, price and colour views. setPromotionOption fills the label and price from a
 * PromotionOption. The caller sets the colour index, radio id and change listener. The checked
 * state lives only in the radio button.
 */
package pl.velvolin.widgets.post;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import pl.velvolin.R;
import pl.velvolin.data.payments.PromotionOption;

/**
 * One promotion in the posting form: a radio button with the label, a colour mark and the price.
 */
public class PromotionRow extends LinearLayout {

    public interface PromotionListener {
        void onPromotionChanged();
    }

    /**
     * setColor cycles through these three colours.
     */
    private static final int[] COLORS = {Color.GRAY, Color.rgb(0x2e, 0x7d, 0x32), Color.rgb(0xf9, 0xa8, 0x25)};

    private final RadioButton radioButton;
    private final TextView priceView;
    private final View colorView;
    private PromotionOption option;

    public PromotionRow(Activity activity) {
        super(activity);
        activity.getLayoutInflater().inflate(R.layout.promotion_row, this, true);
        radioButton = (RadioButton) findViewById(R.id.promotion_radio);
        priceView = (TextView) findViewById(R.id.promotion_price);
        colorView = findViewById(R.id.promotion_color);
    }

    public void setPromotionOption(PromotionOption option) {
        this.option = option;
        radioButton.setText(option.label);
        // The price reads value, a space, then the currency label; with no index it is empty.
        priceView.setText(option.index != null ? option.index.value + " " + option.index.getCurrencyLabel() : "");
    }

    public PromotionOption getPromotionOption() {
        return option;
    }

    public void setColor(int n) {
        // The index wraps around: n = 4 gives 4 % 3 = 1, the second colour.
        colorView.setBackgroundColor(COLORS[n % COLORS.length]);
    }

    public void setRadioId(int id) {
        radioButton.setId(id);
    }

    public RadioButton getRadioButton() {
        return radioButton;
    }

    public void setOnChangeListener(final PromotionListener listener) {
        // Fires on both checking and unchecking, so moving the choice from one row to another
        // calls the listeners of both rows. A later call replaces the earlier listener.
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onPromotionChanged();
            }
        });
    }

    public String getKey() {
        // Null until an option has been set.
        return option != null ? option.key : null;
    }

    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    public boolean isChecked() {
        return radioButton.isChecked();
    }
}
