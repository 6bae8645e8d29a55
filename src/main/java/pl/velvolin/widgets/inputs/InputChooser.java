package pl.velvolin.widgets.inputs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import pl.norravia.android.views.ButtonWithPadding;
import pl.velvolin.AppResources;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.fields.RangeParameterField;
import pl.velvolin.data.parameters.DisplayValues;

/**
 * Input that shows its value on a button. The value itself lives in the parameter field; the
 * button text is display only.
 */
public class InputChooser extends InputBase {
	/**
	 * Internal chooser button
	 */
    protected ButtonWithPadding button;



	/**
	 * Creates InputChooser object
	 * 
	 * @param context
	 *            Context for this view
	 */
	public InputChooser(Context context) {
		super(context);
		initView();
	}

	/**
	 * Creates InputChooser object
	 * 
	 * @param context
	 *            Context for this view
	 * @param attrs
	 *            Attributes for this view
	 */
	public InputChooser(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initView();
	}

	/**
	 * Creates InputChooser object
	 * 
	 * @param context
	 *            Context for this view
	 * @param attrs
	 *            Attributes for this view
	 * @param defStyle
	 *            Style
	 */
	public InputChooser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initView();
	}

	/**
	 * Init components
	 */
	private void initView() {
		inflateLayout();
		findButton();
        // refresh pushes the field's current value onto the button, so the button must already be
        // found.
        refresh();
	}

    @Override
    protected void refresh(){
        super.refresh();
        // Re-renders the button from the field. With no field this shows the empty state.
        setValue(getValue());
    }
	/**
	 * Finds chooser button in layout.
	 */
	private void findButton() {
		button = (ButtonWithPadding) findViewById(AppResources.IdResources.chooserBtn);

	}

    public Button getInternalButton(){
        return  button;
    }
    /**
     * Make inflation of layout's chooser
     */
    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContents(inflater.inflate(AppResources.Layouts.widget_input_chooser, null));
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
	}


	/**
	 * Gets value of this input view
	 */
	@Override
	public String getValue() {
		// Reads the field rather than the button text, so setValue alone does not change what this
		// returns.
		return field != null ? field.getValue() : "";
	}

	/**
	 * Sets value of this view
	 * 
	 * @param value
	 *            to be set
	 */
	@Override
	public void setValue(String value) {
        boolean empty = (value == null) || value.equals("");
		// An empty value shows the field label when there is one, otherwise the generic "choose"
		// string. A non-empty value is shown as is.
		button.setText(empty ? field != null && field.label != null ? getLabel() : getContext().getString(AppResources.StringResources.choose) : value);
        if(!empty) {
            // With a value present, the label goes to both the error slot and the title, and the
            // text switches to the normal colour.
            showError(getLabel());
            showLabel();
            setTextColorToNormal();
        }else{
            setTextColorToHint();
            hideLabel();
            showHint();
        }
        setMarkIcon(empty
				? MarkState.EMPTY
				: MarkState.VALID);
	}

    @SuppressLint("ResourceAsColor")
    public void setTextColorToHint() {
        setTextColorResource(AppResources.ColorResources.input_empty_text);
        // Also greys the button itself, so its look matches the hint colour.
        button.setIsGrayed(true);
    }

    @SuppressLint("ResourceAsColor")
    public void setTextColorToNormal() {
        setTextColorResource(AppResources.ColorResources.input_filed_text);
        button.setIsGrayed(false);
    }

    /**
     * Takes a colour resource id, not a colour value; it is resolved against the current context.
     */
    public void setTextColorResource(int resource){
        button.setTextColor(ContextCompat.getColor(getContext(), resource));
    }

    public void setClickListener(View.OnClickListener listener){
        button.setOnClickListener(listener);
    }
	@Override
	public void setParameterField(ParameterField field) {
		super.setParameterField(field);

		setStateBaseOnField(field);
	}

    public void setStateBaseOnField(ParameterField field) {
        // set display Value if not null
        if(field.displayValue!=null) {
            setValue(field.displayValue);
            notifyChanged();
        }else{
            // if field has select and value, but display value is null (from old/updated edit)
            if(field instanceof RangeParameterField) {
                // Range values are decoded into readable from/to text. An empty result leaves the
                // hint in place.
                String val = DisplayValues.decodeFromTo(getContext(), ((RangeParameterField)field).value);
                if(val.length()>0) {
                    button.setText(val);
                    setTextColorToNormal();
                    setMarkIcon(MarkState.VALID);
                    showLabel();
                    showError(getLabel());
                }else{
                    showHint();
                }
            }else if(TextUtils.isEmpty(field.getValue())){
                showHint();
                setTextColorToHint();
            }else{
                setTextColorToNormal();
            }
        }
        // Clear button is shown for a non-empty display value until the first user edit
        if(clearable && !userEdited && field.displayValue!=null && !field.displayValue.equals(""))
            showClearButton();
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        button.setEnabled(!readOnly);
    }

    @Override
    public void showHint(){
        super.showHint();
        setTextColorToHint();
    }

    @Override
    public void clear() {
        // The field is reset before setValue("") so that getValue and the button agree on empty.
        field.setValue("");
        field.displayValue = "";
        setValue("");
        hideLabel();
        showHint();
        onValueChanged();

        // The base clear runs last, after the field and the view are already empty.
        super.clear();
    }
}
