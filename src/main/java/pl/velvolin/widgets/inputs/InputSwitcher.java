package pl.velvolin.widgets.inputs;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import pl.velvolin.AppResources;
import pl.velvolin.data.fields.ParameterField;

/**
 * Input with switcher
 */
public class InputSwitcher extends InputBase {
	/**
	 * Internal switcher view
	 */
	protected SwitchCompat switcher;

	/**
	 * Read from PostEditText the same way as in the checkbox. The Context-only constructor leaves
	 * these at 0, 0, 0 and false.
	 */
	protected int minCharacters;
	protected int maxCharacters;
	protected int minLines;
	protected boolean singleLine;
	protected boolean hasCharacterLimit = false;

	/**
	 * Creates InputSwitcher object
	 * 
	 * @param context
	 *            Context for this view
	 */
	public InputSwitcher(Context context) {
		super(context);
		initView();
	}

	/**
	 * Creates InputSwitcher object
	 * 
	 * @param context
	 *            Context for this view
	 * @param attrs
	 *            Attributes for this view
	 */
	public InputSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initView();
	}

	/**
	 * Creates InputSwitcher object
	 * 
	 * @param context
	 *            Context for this view
	 * @param attrs
	 *            Attributes for this view
	 * @param defStyle
	 *            Style
	 */
	public InputSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initView();
	}

	/**
	 * Init components
	 */
	private void initView() {
		inflateLayout();
		// The layout is inflated first because findSwitcher looks the switch up inside it.
		findSwitcher();
	}

	private void findSwitcher() {
		this.switcher = (SwitchCompat) findViewById(AppResources.IdResources.switcher);
        this.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // On is drawn in the normal text colour and off in the empty-input colour,
                // matching the mark icon.
                switcher.setTextColor(getResources().getColor(isChecked ? AppResources.ColorResources.input_filed_text : AppResources.ColorResources.input_empty_text));
				setMarkIcon(isChecked ? MarkState.VALID : MarkState.EMPTY);
                // CompoundButton fires this whenever setValue changes the state too, so listeners
                // hear about programmatic changes as well as user toggles.
                onValueChanged();
                if (changeListener != null) {
                    changeListener.onChanged();
                }
            }
        });
        // refresh sets the hint as the switch text, so it needs switcher to be bound first.
        refresh();
	}

    @Override
    protected void refresh() {
        super.refresh();
        this.switcher.setText(hint);
    }

	/**
	 * Make inflation of switcher layout
	 */
	private void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContents(inflater.inflate(AppResources.Layouts.widget_input_switcher,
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

		// 20000 means "no maximum". Min 0 with max 20000 gives false; max 300 gives true.
		hasCharacterLimit = (minCharacters > 0) || (maxCharacters < 20000);

		minLines = arrayAttrs.getInteger(
				AppResources.StyleableResources.PostEditText_MinLines, 1);

		singleLine = arrayAttrs.getBoolean(
				AppResources.StyleableResources.PostEditText_SingleLine, false);

		arrayAttrs.recycle();
	}


	/**
	 * Gets value of this input view
	 */
	@Override
	public String getValue() {
		// On maps to "1" and off to "".
		return switcher.isChecked() ? "1" : "";
	}


    public boolean getBooleanValue(){
		return switcher.isChecked();
    }
	/**
	 * Sets value of this view
	 * 
	 * @param value
	 *            to be set
	 */
	@Override
	public void setValue(String value) {
		// As in the checkbox, null, "" and "0" turn it off.
		switcher.setChecked((value != null) && (!value.equals("")) && (!value.equals("0")));
	}

	@Override
	public void setParameterField(ParameterField field) {
		super.setParameterField(field);
		// The field label replaces the hint text that refresh set.
		switcher.setText(field.label);
	}

	public void setTitle(String title) {
		switcher.setText(title);
	}


	/**
	 * Show error label under this input object and sets error text.
	 * 
	 * @param text
	 *            with error message
	 */
	@Override
	public void showError(String text) {
		// Only the first message is kept while errorShown stays true.
		if (!errorShown) {
			errorShown = true;
			errorView.setVisibility(View.VISIBLE);
			errorView.setText(text);
		}
	}

	public SwitchCompat getView() {
		return switcher;
	}

    @Override
    protected void hideLabels(){
        // Hides every label view of the base input, including the error and counter views.
        titleView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        counterView.setVisibility(View.GONE);
    }
}
