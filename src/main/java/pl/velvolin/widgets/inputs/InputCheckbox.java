package pl.velvolin.widgets.inputs;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import pl.norravia.validators.base.Validator;
import pl.norravia.validators.exceptions.ValidationException;
import pl.velvolin.AppResources;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.logic.post.ValidationErrorMessages;

/**
 * Input with checkbox
 */
public class InputCheckbox extends InputBase {
	/**
	 * Internal checkbox view
	 */
	protected CheckBox checkBox;

	/**
	 * Read from PostEditText attributes only when an AttributeSet is given. The Context-only
	 * constructor leaves these at 0, 0, 0 and false.
	 */
	protected int minCharacters;
	protected int maxCharacters;
	protected int minLines;
	protected boolean singleLine;
	protected boolean hasCharacterLimit = false;

	/**
	 * Creates InputCheckbox object
	 * 
	 * @param context
	 *            Context for this view
	 */
	public InputCheckbox(Context context) {
		super(context);
		initView();
	}

	/**
	 * Creates InputCheckbox object
	 * 
	 * @param context
	 *            Context for this view
	 * @param attrs
	 *            Attributes for this view
	 */
	public InputCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initView();
	}

	/**
	 * Creates InputCheckbox object
	 * 
	 * @param context
	 *            Context for this view
	 * @param attrs
	 *            Attributes for this view
	 * @param defStyle
	 *            Style
	 */
	public InputCheckbox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initView();
	}

	/**
	 * Init components
	 */
	private void initView() {
		// The layout must be inflated first, because bindViews looks the checkbox up inside it.
		inflateLayout();
		bindViews();
	}

	private void bindViews() {
		this.checkBox = (CheckBox) findViewById(AppResources.IdResources.checkbox);
		this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked shows the valid mark and unchecked the empty mark. CompoundButton also
				// fires this when setValue changes the state, so listeners hear about programmatic
				// changes too.
				setMarkIcon(isChecked ? MarkState.VALID : MarkState.EMPTY);
				notifyChanged();
			}
		});
		// refresh writes the hint into the checkbox, so it can only run once checkBox is bound.
		refresh();
	}

	@Override
	protected void refresh() {
		super.refresh();
		this.checkBox.setText(hint);
	}

	/**
	 * Make inflation of checkbox layout
	 */
	private void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContents(inflater.inflate(AppResources.Layouts.widget_input_checkbox,
				null));
	}

	/**
	 * Read input attributes
	 * 
	 * @param context
	 *            Context for this view
	 * @param attrs
	 *            Attributes for this view
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		// get the attributes specified in attrs.xml using the name we included
		TypedArray arrayAttrs = context.obtainStyledAttributes(attrs,
				AppResources.StyleableResources.PostEditText, 0, 0);

		minCharacters = arrayAttrs.getInteger(
				AppResources.StyleableResources.PostEditText_MinCharacters, 0);

		maxCharacters = arrayAttrs.getInteger(
				AppResources.StyleableResources.PostEditText_MaxCharacters,
				20000);

		// 20000 is the "no maximum" default, so a limit exists only if a bound was set. For
		// example, min 0 and max 500 gives true, while min 0 and max 20000 gives false.
		hasCharacterLimit = (minCharacters > 0) || (maxCharacters < 20000);

		minLines = arrayAttrs.getInteger(
				AppResources.StyleableResources.PostEditText_MinLines, 1);

		singleLine = arrayAttrs.getBoolean(
				AppResources.StyleableResources.PostEditText_SingleLine, false);

		arrayAttrs.recycle();
	}

	/**
	 * Sets validator to this input
	 * 
	 * @param validator
	 *            this will be set
	 */
	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	/**
	 * Gets value of this input view, returns 1 if is checked, empty if not
	 */
	@Override
	public String getValue() {
		// Checked maps to "1" and unchecked to "", and setValue reads both back to the same state.
		return checkBox.isChecked() ? "1" : "";
	}

	/**
	 * Gets value of this input view, returns true if is checked, false if not
	 */
	public boolean getBooleanValue() {
		return checkBox.isChecked();
	}

	/**
	 * Sets value of this view. Empty and "0" mean unchecked.
	 * 
	 * @param value
	 *            to be set
	 */
	@Override
	public void setValue(String value) {
		// Only null, "" and "0" uncheck the box. Any other text, such as "1" or "false", checks
		// it.
		checkBox.setChecked((value != null) && (!value.equals(""))
				&& (!value.equals("0")));
	}

	public void setBooleanValue(boolean value) {
		checkBox.setChecked(value);
	}

	@Override
	public void setParameterField(ParameterField field) {
		super.setParameterField(field);
		setTextToCheckbox(field.label);
	}

	public void setTitle(String title) {
		setTextToCheckbox(title);
	}

	private void setTextToCheckbox(String title) {
		// A null title becomes empty text; any other title is parsed as HTML.
		Spanned text = new SpannedString(title != null ? title : "");
		if (title != null) {
			text = Html.fromHtml(title);
		}

		checkBox.setText(text);
		// Lets links inside the HTML label be tapped.
		checkBox.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Show error label under this input object and sets error text.
	 * 
	 * @param text
	 *            with error message
	 */
	@Override
	public void showError(String text) {
		// Only the first message is shown. Later calls are ignored while errorShown stays true.
		if (!errorShown) {
			errorShown = true;
			errorView.setVisibility(View.VISIBLE);
			errorView.setText(text);
		}
	}

	/**
	 * Validate this input
	 */
	@Override
	public boolean validate() {
		// With no validator the input always passes.
		if (validator != null) {
			try {
				validator.validate(getValue());
				notifyChanged();
				postInvalidate();
			} catch (ValidationException e) {
				// On failure the mapped message is shown and false is returned, without notifying
				// listeners.
				setError(ValidationErrorMessages.getMessage(getContext(), e));
				return false;
			}
		}
		return true;
	}

	public CheckBox getView() {
		return checkBox;
	}
}
