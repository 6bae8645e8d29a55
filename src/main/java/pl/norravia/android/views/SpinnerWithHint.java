/*
 * Spinner that uses its prompt as a hint and reports no selected item until a choice is made. The
 * chosen flag is cleared by setAdapter and set by both setSelection forms. While it is clear,
 * getSelectedItem returns null, even though the spinner itself already sits on a position.
 */
package pl.norravia.android.views;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

/**
 * A spinner that keeps a hint (the prompt) and is drawn faded while grayed, before a choice.
 * Until an option is chosen (by the user or setSelection) it has no selected item, so an
 * untouched choice gives no value.
 */
public class SpinnerWithHint extends AppCompatSpinner {

    /**
     * False from construction and after each setAdapter; once true it stays true until the next
     * adapter is set.
     */
    private boolean chosen;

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

    /**
     * New options start unchosen.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        chosen = false;
        super.setAdapter(adapter);
    }

    /**
     * A choice; choosing the option already shown tells the listener too, as it is new.
     */
    @Override
    public void setSelection(int position) {
        // Read before chosen and the position change: only a first choice that matches the
        // position already shown counts, e.g. selecting 0 right after setAdapter, which the
        // spinner would not report on its own.
        boolean unchanged = !chosen && position == getSelectedItemPosition();
        chosen = true;
        super.setSelection(position);
        if (unchanged && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        chosen = true;
        super.setSelection(position, animate);
    }

    @Override
    public Object getSelectedItem() {
        return chosen ? super.getSelectedItem() : null;
    }
}
