package pl.norravia.android.views;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

/**
 * A spinner that keeps a hint (the prompt) and is drawn faded while grayed, before a choice.
 */
public class SpinnerWithHint extends AppCompatSpinner {

    public SpinnerWithHint(Context context) {
        super(context);
    }

    public SpinnerWithHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHint(String hint) {
        setPrompt(hint);
    }

    public void setIsGrayed(boolean grayed) {
        setAlpha(grayed ? 0.5f : 1f);
    }
}
