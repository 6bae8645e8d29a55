/*
 * Wraps a subclass's editor in a vertical layout and keeps its display state: label, hint, error
 * line, mark icon and clear button. Construction inflates the base layout into this view and reads
 * the Clearable, Hint and ValidateOnChange attributes. The subclass supplies getValue() and
 * setValue(). Binding a field sets the label, hint and read-only state. User edits reach the field
 * through onValueChanged(), and notifyChanged() tells the ChangeListener unless skipUpdate() came
 * first. validate() runs the Validator and shows either its error or a valid or empty mark.
 */
package pl.velvolin.widgets.inputs;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.norravia.validators.base.Validator;
import pl.norravia.validators.exceptions.ValidationException;
import pl.velvolin.R;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.logic.post.ValidationErrorMessages;

/**
 * Base of the form inputs: a label above the input, a mark icon and a clear button beside it, a
 * hint, an error line and a character counter under it. Subclasses put their input into the
 * base layout with setContents() and bind a ParameterField.
 */
public abstract class InputBase extends LinearLayout {

    /**
     * EMPTY hides the icon; VALID and ERROR show their drawables unless the icon is disabled.
     */
    public enum MarkState {
        EMPTY, VALID, ERROR
    }

    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Null until setParameterField(); getLabel() and onValueChanged() check for that.
     */
    protected ParameterField field;
    /**
     * The same field as {@link #field}.
     */
    protected Object parameterField;
    /**
     * Comes from the Hint attribute, from setHint(), or from the field's label once a field is
     * bound.
     */
    protected String hint;
    /**
     * The last text given to setError(); a later successful validate() hides the line but keeps
     * this value.
     */
    protected String error;
    protected boolean clearable;
    /**
     * Set by onValueChanged() and reset by clear().
     */
    protected boolean userEdited;
    /**
     * Set from the attribute or the setter; this class itself never reads it.
     */
    protected boolean validateOnChange;
    /**
     * When true, validate() returns true without touching the error line or icon.
     */
    protected boolean validationDisabled;
    /**
     * True after showError() or setError(); false after clear() or a passing validate().
     */
    protected boolean errorShown;
    protected boolean readOnly;
    protected boolean iconDisabled;
    /**
     * One-shot flag that notifyChanged() consumes.
     */
    protected boolean updateSkipped;

    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView errorView;
    protected TextView hintView;
    protected TextView counterView;
    protected View iconView;
    protected View clearButton;
    protected ViewGroup contents;

    protected ChangeListener changeListener;
    /**
     * Null means validate() always passes.
     */
    protected Validator validator;

    public InputBase(Context context) {
        super(context);
        init(context, null);
    }

    public InputBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InputBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Builds the base layout only; the subclass's views do not exist yet.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true makes the layout's views children of this one, so
        // findViewById finds them. The layout must hold every id below, or clearButton stays null
        // and the listener call throws.
        LayoutInflater.from(context).inflate(getBaseLayout(), this, true);
        titleView = (TextView) findViewById(R.id.input_title);
        subtitleView = (TextView) findViewById(R.id.input_subtitle);
        errorView = (TextView) findViewById(R.id.input_error);
        hintView = (TextView) findViewById(R.id.input_hint);
        counterView = (TextView) findViewById(R.id.input_counter);
        iconView = findViewById(R.id.input_icon);
        clearButton = findViewById(R.id.input_clear);
        contents = (ViewGroup) findViewById(R.id.contents);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() can be overridden; the base version only resets state and hides the
                // error line and the button.
                clear();
            }
        });
        // Inputs built in code have no attrs and keep the defaults: not clearable, no hint, no
        // validation on change.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonPostParams, 0, 0);
            clearable = a.getBoolean(R.styleable.CommonPostParams_Clearable, false);
            hint = a.getString(R.styleable.CommonPostParams_Hint);
            validateOnChange = a.getBoolean(R.styleable.CommonPostParams_ValidateOnChange, false);
            // Recycling returns the TypedArray to the framework's pool; it must not be read
            // afterwards.
            a.recycle();
        }
    }

    /**
     * The layout holding the labels and the "contents" group the input goes in.
     */
    protected int getBaseLayout() {
        // This runs from the constructor, before a subclass's field initializers, so an override
        // must not depend on the subclass's fields.
        return R.layout.widget_input_base;
    }

    protected void setContents(View view) {
        // Removing first means a second call replaces the editor rather than stacking a new one
        // beside it; the editor fills the width and wraps its height.
        contents.removeAllViews();
        contents.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the label and hint of the bound field.
     */
    protected void refresh() {
        // Repeats the label and hint part of setParameterField() without changing the read-only
        // state.
        titleView.setText(getLabel());
        hintView.setText(hint);
    }

    public abstract String getValue();

    public abstract void setValue(String value);

    public ParameterField getParameterField() {
        return field;
    }

    /**
     * field must not be null. A non-null label also becomes the hint, so label "Price" shows
     * "Price" as both title and hint. With no label, the title falls back to the existing hint.
     */
    public void setParameterField(ParameterField field) {
        this.field = field;
        this.parameterField = field;
        if (field.label != null) {
            hint = field.label;
        }
        titleView.setText(getLabel());
        hintView.setText(hint);
        // Applied last, so a read-only field hides the clear button after the texts are set.
        setReadOnly(field.isReadOnly);
    }

    /**
     * Passing false does not bring the clear button back; it reappears on the next
     * onValueChanged() or showClearButton().
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (readOnly) {
            clearButton.setVisibility(GONE);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        hintView.setText(hint);
    }

    /**
     * The field's label, else the hint; null when neither is set.
     */
    public String getLabel() {
        return field != null && field.label != null ? field.label : hint;
    }

    public void setChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    public void setValidateOnChange(boolean validateOnChange) {
        this.validateOnChange = validateOnChange;
    }

    public void setValidationDisabled(boolean disabled) {
        validationDisabled = disabled;
    }

    /**
     * Empties the input; the owner hears of the change.
     */
    public void clear() {
        // The views are reset before the listener is told, so it sees the cleared state. If
        // skipUpdate() was called, this notification is swallowed.
        userEdited = false;
        errorShown = false;
        errorView.setVisibility(GONE);
        clearButton.setVisibility(GONE);
        notifyChanged();
    }

    /**
     * Checks the value with the validator, if any, and shows the outcome; true when it passes.
     */
    public boolean validate() {
        if (validator == null || validationDisabled) {
            return true;
        }
        try {
            // A value that throws nothing passes. An empty passing value gets the EMPTY mark,
            // which hides the icon, rather than VALID.
            validator.validate(getValue());
            errorShown = false;
            errorView.setVisibility(GONE);
            setMarkIcon(TextUtils.isEmpty(getValue()) ? MarkState.EMPTY : MarkState.VALID);
            return true;
        } catch (ValidationException e) {
            // Only ValidationException is caught; its message is resolved through
            // ValidationErrorMessages. Any other exception propagates to the caller.
            setError(ValidationErrorMessages.getMessage(getContext(), e));
            return false;
        }
    }

    /**
     * Shows the text on the error line; an empty text hides the line.
     */
    public void showError(String text) {
        // errorShown becomes true even when an empty text leaves the line hidden.
        errorShown = true;
        errorView.setText(text);
        errorView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * An error for the value, from a validator or the server.
     */
    public void setError(String error) {
        this.error = error;
        errorShown = false;
        // showError() sets errorShown back to true. The ERROR icon is shown even when error is
        // empty and the line is hidden.
        showError(error);
        setMarkIcon(MarkState.ERROR);
    }

    public void showLabel() {
        // Based on the title's current text, so an input with no label keeps the title hidden.
        titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? GONE : VISIBLE);
    }

    public void hideLabel() {
        titleView.setVisibility(GONE);
    }

    public void showHint() {
        // Visible only when the stored hint is non-empty.
        hintView.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
    }

    /**
     * The counter, icon and clear button keep their current visibility.
     */
    protected void hideLabels() {
        titleView.setVisibility(GONE);
        subtitleView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        hintView.setVisibility(GONE);
    }

    public void setMarkIcon(MarkState state) {
        switch (state) {
            case VALID:
                setIconImageIfNotDisabled(R.drawable.ic_input_valid);
                break;
            case ERROR:
                setIconImageIfNotDisabled(R.drawable.ic_input_error);
                break;
            // EMPTY lands here and hides the icon even when the icon is disabled.
            default:
                iconView.setVisibility(GONE);
        }
    }

    /**
     * iconView must be an ImageView in the base layout; this call ignores iconDisabled, while
     * setIconImageIfNotDisabled() respects it.
     */
    public void setIconImage(int resource) {
        ((ImageView) iconView).setImageResource(resource);
        iconView.setVisibility(VISIBLE);
    }

    public void setIconImageIfNotDisabled(int resource) {
        if (!iconDisabled) {
            setIconImage(resource);
        }
    }

    public void setIconDisabled(boolean disabled) {
        iconDisabled = disabled;
        // Enabling again does not restore the icon; it returns at the next VALID or ERROR mark.
        if (disabled) {
            iconView.setVisibility(GONE);
        }
    }

    /**
     * The next change is made by the code, not the user: the owner is not told of it.
     */
    public void skipUpdate() {
        // Only one notification is skipped: calling this twice before one change still skips just
        // that change, and the next change notifies.
        updateSkipped = true;
    }

    /**
     * Tells the owner the value changed.
     */
    protected void notifyChanged() {
        if (updateSkipped) {
            // The flag is reset here, so later changes reach the listener again.
            updateSkipped = false;
        } else if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    /**
     * The user changed the value: the bound field takes it; a clearable input offers clearing.
     */
    protected void onValueChanged() {
        // This does not notify the ChangeListener; only notifyChanged() does.
        userEdited = true;
        if (field != null) {
            field.setValue(getValue());
        }
        // The button is shown here only for a clearable, editable input with a non-empty value;
        // this method never hides it when the value becomes empty.
        if (clearable && !readOnly && !TextUtils.isEmpty(getValue())) {
            showClearButton();
        }
    }

    public void showClearButton() {
        // Read-only inputs never show the clear button.
        if (!readOnly) {
            clearButton.setVisibility(VISIBLE);
        }
    }

    public void hideClearButton() {
        clearButton.setVisibility(GONE);
    }
}
