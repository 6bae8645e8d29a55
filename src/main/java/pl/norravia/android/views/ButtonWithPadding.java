/*
 * A button with a grayed flag that only lowers its opacity to 60%, leaving it enabled and
 * clickable. The flag can be read back with isGrayed.
 */
package pl.norravia.android.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button that can look grayed (showing a hint rather than a value) while staying usable.
 */
public class ButtonWithPadding extends AppCompatButton {

    /**
     * Starts false; only setIsGrayed changes it, together with the opacity.
     */
    private boolean grayed;

    public ButtonWithPadding(Context context) {
        super(context);
    }

    public ButtonWithPadding(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonWithPadding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsGrayed(boolean grayed) {
        this.grayed = grayed;
        setAlpha(grayed ? 0.6f : 1.0f);
    }

    public boolean isGrayed() {
        return grayed;
    }
}
