/*
 * A choice field whose value is a list of selected keys, with values.vals mapping each key to its
 * label. getValue joins the keys with ";" and setValue(String) splits them back. Display text is
 * the labels of the selected keys joined with ", ". hasEqualsValues compares the label maps rather
 * than the selections.
 */
package pl.velvolin.data.fields;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.velvolin.data.parameters.BaseParameterDefinition;
import pl.velvolin.data.parameters.ParameterDefinition;
import pl.velvolin.data.parameters.ValueValues;

public class ValueParameterField extends ParameterField implements Serializable {
	
	public List<String> value = new ArrayList<String>();
	public ValueValues values = new ValueValues();
	
	// Constructors
	//=========================================================================
	public ValueParameterField(String name, String key, String label, String icon) {
		super(name, key, label, icon);
	}
	
	public ValueParameterField(BaseParameterDefinition definition) {
		super(definition);
	}
	
	public ValueParameterField(ParameterDefinition definition) {
		super(definition);
	}
	
	public ValueParameterField(ParameterDefinition definition, ValueValues values) {
		super(definition);
		this.values = values;
	}
	
	// Methods
	//=========================================================================
	@Override
	public String getDisplayValue() {
		StringBuilder displayValue = new StringBuilder();
		for (String v : value) {
			if (displayValue.length() > 0) 
				displayValue.append(", ");
			
			// A key missing from vals appends the text "null", whereas setValue(String) skips such
			// keys.
			displayValue.append(values.vals.get(v));
		}
		return displayValue.toString();
	}
	
	@Override
	public void setValue(String value) {
		if (value != null) {
			// Keeps the raw string in the base String value, which the branch below falls back to
			// when no labels are loaded.
			super.setValue(value);
			// An empty string splits to one empty element, so setValue("") leaves a list holding
			// "".
			String[] splitV = value.split(";");
			this.value = new ArrayList<String>();
			for (int i = 0; i < splitV.length; i++) {
				this.value.add(splitV[i]);			
			}
			this.displayValue = "";
			
			// Labels of known keys are joined and unknown keys skipped: "a;b" with vals {a:"A"}
			// gives "A". With empty vals the raw string "a;b" is shown.
			if (values.vals.size() > 0) {
				for (String s : splitV) {
					if (values.vals.containsKey(s)) {
						if (!TextUtils.isEmpty(displayValue)) displayValue += ", ";
						displayValue += values.vals.get(s);
					}
				}
			} else {
				displayValue = super.value;
			}
		}
	}

	@Override
	public String getValue() {
		// An empty list gives "".
		return TextUtils.join(";", this.value);
	}
	
	@Override
	public void setValue(HashMap<String, String> value) {
		this.value = new ArrayList<String>();
		// Only the map's values become selected keys, in HashMap order; its keys are ignored.
		for (Map.Entry<String, String> entry : value.entrySet()) {
			this.value.add(entry.getValue());
		}
		this.displayValue = getDisplayValue();
	}
	
	@Override
	public void clearValue() {
		// displayValue and the base String value keep their old contents.
		this.value = new ArrayList<String>();
	}
	
	@Override
	public boolean hasEqualsValues(ParameterField field) {
		if (field instanceof RangeParameterField) {
			return hasEqualsValues((RangeParameterField)field);
		} else if (field instanceof ValueParameterField) {
			return hasEqualsValues((ValueParameterField)field);
		} else {
			return false;
		}
	}
	
	public boolean hasEqualsValues(ValueParameterField field) {
		// Equal when both label maps match, whatever keys each field has selected.
		return values.vals.equals(field.values.vals);
	}
	
	public boolean hasEqualsValues(RangeParameterField field) {
		return false;
	}
}
