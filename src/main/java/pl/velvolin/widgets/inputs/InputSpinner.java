package pl.velvolin.widgets.inputs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.norravia.android.views.SpinnerWithHint;
import pl.norravia.validators.base.Validator;
import pl.velvolin.AppResources;
import pl.velvolin.adapters.spinner.StringSpinnerAdapter;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.fields.ValueParameterField;

/**
 * Input with spinner
 */
public class InputSpinner extends InputBase {
	/**
	 * Internal spinner object
	 */
	protected SpinnerWithHint spinner;
	/**
	 * Internal HashMap with data to be placed in adapter
	 */
	protected HashMap<String,String> values;
	/**
	 * Key order for the spinner. Labels are built in this order, so adapter position i shows the
	 * label of keys[i].
	 */
	protected ArrayList<String> keys;

	protected List<String> labels;
	protected StringSpinnerAdapter adapter;
	/**
	 * setValue clears this so that its own selection does not report a change. It is set back to
	 * true after the next selection callback.
	 */
	protected boolean notifyOnSelect = true;
	

	/**
	 * Creates InputSpinner object
	 * 
	 * @param context
	 *            Context for this view
	 */
	public InputSpinner(Context context) {
		super(context);
		initView();
	}

	/**
	 * Creates InputSpinner object
	 * 
	 * @param context
	 *            Context for this view
	 * @param attrs
	 *            Attributes for this view
	 */
	public InputSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initView();
	}

	/**
	 * Creates InputSpinner object
	 * 
	 * @param context
	 *            Context for this view
	 * @param attrs
	 *            Attributes for this view
	 * @param defStyle
	 *            Style
	 */
	public InputSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initView();
	}

	/**
	 * Init components
	 */
	private void initView() {
		inflateLayout();
		findSpinner();
	}

	/**
	 * Finds spinner in layout and sets adapter, prompt and onItemSelected
	 * custom listener.
	 */
	private void findSpinner() {
		spinner = (SpinnerWithHint) findViewById(AppResources.IdResources.spinner);
		refresh();
	}

    @Override
    protected void refresh(){
        super.refresh();
        rebuildAdapter();
    }
	protected void rebuildAdapter() {
        labels = new ArrayList<String>();
        if(values != null) {
            // Labels follow keys, not map order, so keys must be set together with values.
            for (String key : keys) {
                labels.add(values.get(key));
            }
        }

		// detach the change listener while the adapter is rebuilt
		ChangeListener changeListenerTmp = changeListener;
		changeListener = null;
		adapter = new StringSpinnerAdapter(this.getContext(), labels,
				AppResources.Layouts.input_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(adapter);
		//Set spinner hint
		spinner.setHint((field != null) && (field.label != null) ? (field.label) : getResources().getString(AppResources.StringResources.choose));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView,
					int position, long id) {
				// Every selection re-runs validation, which updates the mark icon.
				validate();
                spinner.setIsGrayed(false);
				showError(getLabel());
                showLabel();
				// Skipped once after setValue. The flag is then restored so that later user picks
				// notify again.
				if(notifyOnSelect) onValueChanged();
				if (changeListener != null&&notifyOnSelect)
					changeListener.onChanged();
				notifyOnSelect = true;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			    validate();
			}
		});
		changeListener = changeListenerTmp;
	}

    public void setData(HashMap<String,String> values){
        this.values = values;
        this.keys = values != null ? new ArrayList<>(values.keySet()) : null;
        rebuildAdapter();
    }

    public boolean hasOptions(){
        // False for both a null map and an empty one.
        return values!=null && values.size()>0;
    }
    /**
	 * Make inflation of layout's spinner
	 */
	private void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContents(inflater.inflate(AppResources.Layouts.widget_input_spinner,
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
				AppResources.StyleableResources.CommonPostParams, 0, 0);

		// Clearable changes only when the attribute is given; otherwise the inherited value stays.
		if (arrayAttrs
				.hasValue(AppResources.StyleableResources.CommonPostParams_Clearable)) {
			clearable = arrayAttrs
					.getBoolean(
							AppResources.StyleableResources.CommonPostParams_Clearable,
							false);
		}

		arrayAttrs.recycle();
	}


	@Override
	public void setReadOnly(boolean readOnly){
        super.setReadOnly(readOnly);
        if(readOnly) {
            spinner.setEnabled(false);
        }else{
            spinner.setEnabled(true);
        }
    }
	/**
	 * Gets value of this input view
	 */
	@Override
	public String getValue() {
		// Maps the selected label back to its key. Returns null if no entry has that label.
		return (values != null) && (spinner.getSelectedItem() != null) ? findKeyByValue(values, spinner.getSelectedItem().toString()) : "";
	}
	
	/**
	 * Sets value for each item list
	 * @param value
	 */
	public void setValue(List<String> value){
        if(value.size() > 0){
            for(String val: value){
                // Entries are applied in turn, so on this single-choice spinner the last known key
                // ends up selected.
                this.setValue(val);
            }
        }
    }

	/**
	 * Sets value of this view. The selection made here does not trigger
	 * the change notification.
	 * 
	 * @param value
	 *            to be set
	 */
	@Override
	public void setValue(String value) {
        int index = -1;
        if((values!=null) && (labels!=null)) {
			// value is a key. It is turned into its label, and that label's position is selected;
			// unknown keys change the selection not at all.
			String mapVals = values.get(value);
            if(mapVals!=null) {
                index = labels.indexOf(mapVals);
            }
        }
        // Selecting the item already selected and laid out fires no callback, which would leave the
        // flag cleared; a fresh adapter's first selection still fires one after layout.
        if(index>=0 && (index != spinner.getSelectedItemPosition() || spinner.isLayoutRequested())) {
            notifyOnSelect = false;
            spinner.setSelection(index);
        }
        // The mark reflects the argument, not the selection: an unknown non-empty key still shows
        // as valid.
        setMarkIcon(value.equals("") ? MarkState.EMPTY : MarkState.VALID);
	}


	public <T, E> T findKeyByValue(Map<T, E> map, E value) {
	    for (Map.Entry<T, E> entry : map.entrySet()) {
	        // With duplicate labels, the first match in HashMap order wins.
	        if (value.equals(entry.getValue())) {
	            return entry.getKey();
	        }
	    }
	    return null;
	}

	@Override
	public void setParameterField(ParameterField field) {
		super.setParameterField(field);
        if(field instanceof ValueParameterField && ((ValueParameterField)field).values != null ){
            values = ((ValueParameterField)field).values.vals;
            keys = ((ValueParameterField) field).values.keys;
            rebuildAdapter();
            if(field.getValue() != null && !field.getValue().equals("")) {
                // Stored values are ";"-joined keys, so "a;b" selects "a" and then "b".
                List<String> vals = Arrays.asList(field.getValue().split(";"));
                setValue(vals);
            }
        }
	}

	@Override
	public boolean validate() {
		String value = getValue();
		// Null covers a selected label with no matching key, and it counts as empty.
		if((value == null) || value.equals("")){
			setMarkIcon(MarkState.EMPTY);
		}else{
			notifyChanged();
			setMarkIcon(MarkState.VALID);
		}
		// Only the validator, e.g. of a required choice left untouched, blocks submission.
		return super.validate();
	}

	public void setValidator(Validator validator) {
		this.validator = validator;
	}

    @Override
    public void clear() {
        spinner.setIsGrayed(true);
        showHint();
        // A fresh adapter replaces the old one together with its selection.
        rebuildAdapter();
        hideLabel();
        setMarkIcon(MarkState.EMPTY);
        onValueChanged();

        super.clear();
    }
}
