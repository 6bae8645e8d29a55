/*
 * A from/to range field whose value is a map with keys "from" and "to"; this map hides the base
 * String value. getValue encodes the map as "from;to" and setValue(String) decodes it back. The
 * String setter also keeps the raw string in the base field through super.setValue and builds
 * display text with DisplayValues.decodeFromTo. The map setter rebuilds the map through that
 * string form and then replaces the display text with the space-joined map values.
 */
package pl.velvolin.data.fields;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.parameters.BaseParameterDefinition;
import pl.velvolin.data.parameters.DisplayValues;
import pl.velvolin.data.parameters.ParameterDefinition;

public class RangeParameterField extends ParameterField implements Serializable {

	public HashMap<String, String> value = new HashMap<String,String>(); 
	/**
	 * Set only by the constructor that takes it. It is compared by hasEqualsValues and not read
	 * elsewhere here.
	 */
	public HashMap<String, ArrayList<String>> range;
	
	// Constructors
	//=========================================================================
	public RangeParameterField(String name, String label, String icon) {
		super(name, label, icon);
	}
	
	public RangeParameterField(BaseParameterDefinition definition) {
		super(definition);
	}
	
	public RangeParameterField(BaseParameterDefinition definition, HashMap<String, ArrayList<String>> range) {
		super(definition);
		this.range = range;
	}
	
	public RangeParameterField(ParameterDefinition definition) {
		super(definition);
	}
	
	// Methods
	//=========================================================================
	@Override
	public String getDisplayValue() {
		// HashMap order is not fixed and each value is followed by a space, so
		// {"from":"10","to":"20"} gives "10 20 " or "20 10 ".
		StringBuilder displayValue = new StringBuilder();
		for (Map.Entry<String, String> entry : value.entrySet()) {
			displayValue.append(entry.getValue());
			displayValue.append(" ");
		}
		return displayValue.toString();
	}

	@Override
	public String getValue() {
		String val = "";
		// From "10" and to "20" give "10;20", only to "20" gives ";20", only from "10" gives "10",
		// and neither gives "".
		if (value.containsKey("from") && !TextUtils.isEmpty(value.get("from"))) {
			val = value.get("from");
		}
		if (value.containsKey("to") && !TextUtils.isEmpty(value.get("to"))) {
			val += ";" + value.get("to");
		}
		return val;
	}
	
	@Override
	public void setValue(String value) {
		// Stores the raw string in the base String value and in displayValue before they are
		// replaced below.
		super.setValue(value);
		// For null, the map is left as it was while the base value and displayValue become null.
		if (value != null) {
			// Reverses getValue: ";20" splits into "" and "20", so "to" is set, and "from" is put
			// only when StringUtils.isNotEmpty accepts the first part.
			String[] values = value.split(";");
			// A fresh map replaces the old one, so keys other than "from" and "to", such as
			// "currency", are dropped.
			this.value = new HashMap<String,String>();
			if (values.length > 1) {
				this.value.put("to", values[1]);
			}
			if (values.length > 0 && StringUtils.isNotEmpty(values[0])) {
				this.value.put("from", values[0]);
			}
			this.displayValue = DisplayValues.decodeFromTo(TablicaApplication.getAppContext(), this.value);	
		}
	}
	
	@Override
	public void setValue(HashMap<String, String> value) {
		this.value = value;
		// The round trip keeps only non-empty "from" and "to" entries. For example,
		// {"from":"","to":"5","x":"y"} becomes {"to":"5"}, and the base value becomes ";5".
		this.setValue(getValue());
		// This replaces the decodeFromTo text that the string setter just produced.
		this.displayValue = getDisplayValue();
	}
	
	@Override
	public void clearValue() {
		// Only the map is reset; displayValue and the base String value keep their old contents.
		this.value = new HashMap<String,String>();
	}
	
	@Override
	public boolean hasEqualsValues(ParameterField field) {
		// A range field never equals a value field, and any other ParameterField also compares
		// unequal.
		if (field instanceof RangeParameterField) {
			return hasEqualsValues((RangeParameterField)field);
		} else if (field instanceof ValueParameterField) {
			return hasEqualsValues((ValueParameterField)field);
		} else {
			return false;
		}
	}

	public boolean hasEqualsValues(RangeParameterField field) {
		// Compares only the range maps, not the current values. Two null ranges count as equal.
		return range != null ? range.equals(field.range) : field.range == null;
	}
	
	public boolean hasEqualsValues(ValueParameterField field) {
		return false;
	}
}
