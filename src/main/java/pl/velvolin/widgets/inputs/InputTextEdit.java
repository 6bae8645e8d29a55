/*
 * Wraps an EditText inflated into the layout of InputBase and keeps that base's state (colour,
 * clear button, error, mark, counter, validation) in step with the text. Every constructor ends in
 * initView. initView creates the view, hooks focus, applies line settings and attaches one
 * internal TextWatcher, then applies the length filter, hint and empty look. The attribute
 * constructors read styled attributes first, so those values are set before initView uses them.
 * The internal watcher handles every edit, including those made by setValue, setParameterField and
 * clear, and forwards each event to an optional outside watcher. Losing focus validates non-empty
 * text.
 */
package pl.velvolin.widgets.inputs;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import pl.norravia.validators.base.Validator;
import pl.velvolin.R;
import pl.velvolin.data.fields.ParameterField;

/**
 * A text input: checks its value as it changes or when it loses focus, counts characters
 * against its limit and offers a clear button.
 */
public class InputTextEdit extends InputBase {

    public enum InputMethod {
        TEXT, DIGIT, DECIMAL, PHONE, EMAIL, PASSWORD
    }

    public interface FocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }

    protected EditText editText;
    protected int minCharacters;
    /**
     * 20000 doubles as the no-limit default: hasCharacterLimit stays false unless a minimum above
     * 0 or a maximum below 20000 is given.
     */
    protected int maxCharacters = 20000;
    protected boolean hasCharacterLimit;
    protected int minLines = 1;
    protected boolean singleLine;
    protected boolean clearButtonEnabled = true;
    protected TextWatcher textWatcher;
    protected FocusChangeListener focusChangeListener;

    /**
     * With no attributes the field defaults stay: one minimum line, multi-line, no character limit
     * and the clear button enabled.
     */
    public InputTextEdit(Context context) {
        super(context);
        initView();
    }

    public InputTextEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }

    public InputTextEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initView();
    }

    private void initView() {
        createView();
        // createView must run first, since getView only returns the field that createView stores.
        EditText view = getView();
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation on blur runs before the outside listener hears of the change, so that
                // listener already sees any resulting error.
                if (!hasFocus) {
                    onFocusLost();
                }
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChanged(hasFocus);
                }
            }
        });
        view.setMinLines(minLines);
        view.setSingleLine(singleLine);
        initListeners();
        afterViewCreated();
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PostEditText, 0, 0);
        minCharacters = a.getInteger(R.styleable.PostEditText_MinCharacters, 0);
        maxCharacters = a.getInteger(R.styleable.PostEditText_MaxCharacters, 20000);
        // Derived only after both bounds are read. MaxCharacters 140 gives true, and so does
        // MinCharacters 5 with the default maximum; in that case the filter and the counter both
        // use 20000.
        hasCharacterLimit = (minCharacters > 0) || (maxCharacters < 20000);
        minLines = a.getInteger(R.styleable.PostEditText_MinLines, 1);
        singleLine = a.getBoolean(R.styleable.PostEditText_SingleLine, false);
        // The TypedArray must be recycled once read; every value has already been copied into a
        // field.
        a.recycle();
    }

    /**
     * Makes the edit field and puts it in the base layout.
     */
    protected void createView() {
        editText = (EditText) inflate(getContext(), R.layout.widget_input_textedit, null);
        setContents(editText);
    }

    public EditText getView() {
        return editText;
    }

    protected void initListeners() {
        getView().addTextChangedListener(getTextWatcher());
    }

    /**
     * The field starts empty: gray, with no clear button.
     */
    protected void afterViewCreated() {
        // The filter cuts both typed and set text at maxCharacters; without a limit no filter is
        // set at all.
        if (hasCharacterLimit) {
            getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCharacters)});
        }
        getView().setHint(hint);
        // A field that has no text at this point is drawn in the empty colour.
        setGrayIfPossible(getView().length() == 0);
        hideClearButton();
        refresh();
    }

    /**
     * Returns a new wrapper on each call. The outside watcher is looked up at each event, so
     * setTextWatcher takes effect at any time after construction.
     */
    protected TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text resets the field to its blank state without validating it: gray, no
                // clear button, no error, EMPTY mark and userEdited false. Any other text is
                // validated only when validateOnChange is set and validation is not disabled.
                int count = s.length();
                if (count == 0) {
                    setGrayIfPossible(true);
                    hideClearButton();
                    clearError();
                    setMarkIcon(MarkState.EMPTY);
                    onCleared();
                } else {
                    setGrayIfPossible(false);
                    showClearButton(clearButtonEnabled);
                    if (validateOnChange && !validationDisabled) {
                        validate();
                    }
                }
                // The counter and the change notifications run in both branches. The outside
                // afterTextChanged runs last, so it sees the updated state.
                updateCounter(count);
                onLengthChanged(count);
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        };
    }

    protected void onFocusLost() {
        // Empty text is never validated on blur, so leaving a blank field shows no error.
        if (!validationDisabled && getView().length() > 0) {
            validate();
        }
    }

    /**
     * Always sets a colour: the empty colour when gray is true, the filled colour otherwise.
     */
    public void setGrayIfPossible(boolean gray) {
        getView().setTextColor(ContextCompat.getColor(getContext(),
                gray ? R.color.input_empty_text : R.color.input_filed_text));
    }

    public void showClearButton(boolean enabled) {
        // Needs both the argument and the base's clearable flag; otherwise nothing changes,
        // because this method never hides the button.
        if (enabled && clearable) {
            showClearButton();
        }
    }

    public void clearError() {
        errorShown = false;
        error = null;
        errorView.setVisibility(GONE);
    }

    /**
     * The text was emptied.
     */
    protected void onCleared() {
        userEdited = false;
    }

    public void updateCounter(int count) {
        // With 12 characters and a limit of 140, the counter string is formatted with 12 and 140.
        // Without a limit the counter is hidden.
        if (hasCharacterLimit) {
            counterView.setVisibility(VISIBLE);
            counterView.setText(getContext().getString(R.string.input_counter, count, maxCharacters));
        } else {
            counterView.setVisibility(GONE);
        }
    }

    /**
     * The text length changed: the bound field and the owner follow the text.
     */
    protected void onLengthChanged(int length) {
        // Runs on every text change, not only when the length differs from before.
        onValueChanged();
        notifyChanged();
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public void setInputType(InputMethod method) {
        // Each call replaces the whole input type; TEXT and any unlisted value fall to the plain
        // text class.
        switch (method) {
            case DIGIT:
                getView().setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case DECIMAL:
                getView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case PHONE:
                getView().setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case EMAIL:
                getView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case PASSWORD:
                getView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                getView().setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void setFocusChangeListener(FocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setClearButtonEnabled(boolean enabled) {
        clearButtonEnabled = enabled;
    }

    @Override
    public String getValue() {
        return getView().getText().toString();
    }

    @Override
    public void setValue(String value) {
        // setText runs the internal watcher, so the empty or filled branch, validation and
        // notification all happen here.
        getView().setText(value);
        if (value != null) {
            // Moves the cursor to the end of the new text; skipped for null.
            getView().setSelection(getView().length());
        }
    }

    @Override
    public void setParameterField(ParameterField field) {
        super.setParameterField(field);
        // The label replaces the hint set in afterViewCreated.
        getView().setHint(getLabel());
        if (field.isNumeric) {
            setInputType(InputMethod.DIGIT);
        }
        // Called right before setValue, whose text change reaches onLengthChanged through the
        // watcher.
        skipUpdate();
        setValue(field.getValue());
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        getView().setEnabled(!readOnly);
    }

    @Override
    public void clear() {
        // Emptying the text first runs the watcher's empty branch, which clears the error and sets
        // the EMPTY mark, before the base clear runs.
        getView().setText("");
        super.clear();
    }
}
