/*
 * Keeps a list of buttons and gives each a click listener. Once a button is checked, the listener
 * unchecks every other button, making them exclusive across different parents.
 */
package pl.norravia.android.views;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes radio buttons that sit in different parents exclusive: checking one unchecks the others.
 */
public class RadioButtonGroup {
    private final List<CompoundButton> buttons = new ArrayList<>();

    public void add(final CompoundButton button) {
        buttons.add(button);
        // The listener reacts only to clicks, so calling setChecked from code doesn't uncheck the
        // other buttons.
        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (button.isChecked()) {
                    for (CompoundButton other : buttons) {
                        if (other != button) {
                            other.setChecked(false);
                        }
                    }
                }
            }
        });
    }
}
