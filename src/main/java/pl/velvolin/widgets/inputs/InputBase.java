package pl.velvolin.widgets.inputs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the form inputs.
 */
public class InputBase extends LinearLayout {

    protected String error;

    public InputBase(Context context) {
        super(context);
    }

    public InputBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setError(String error) {
        this.error = error;
    }
}
