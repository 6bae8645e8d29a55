/*
 * Text input whose EditText is inflated from the autocomplete layout instead of the parent's own
 * view, with the standard left input padding applied.
 */
package pl.velvolin.widgets.inputs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;

import pl.velvolin.AppResources;

/** Text input inflated from the autocomplete layout. */
public class AutocompleteInputTextEdit extends InputTextEdit {

    public AutocompleteInputTextEdit(Context context) {
        super(context);
    }

    public AutocompleteInputTextEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutocompleteInputTextEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent leaves the view unattached and ignores the root's layout_
        // attributes, and setContents places it afterwards. Only the left padding is replaced,
        // while top, right and bottom keep the layout's values.
        editText = (EditText) inflater.inflate(AppResources.Layouts.widget_input_autocomplete_textedit, null);
        int leftPadding = getContext().getResources().getDimensionPixelSize(AppResources.Dimens.input_left_padding);
        editText.setPadding(leftPadding, editText.getPaddingTop(),editText.getPaddingRight(),editText.getPaddingBottom());
        setContents(editText);
    }

    @Override
    public EditText getView() {
        return editText;
    }

}
