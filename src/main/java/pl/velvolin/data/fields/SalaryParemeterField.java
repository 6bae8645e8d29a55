/*
 * A salary range field whose map setter overrides RangeParameterField's version. The given map is
 * stored directly, without the string round trip, so all of its entries survive. The display text
 * is the space-joined map values. Other range behaviour, including the "from;to" string form, is
 * inherited unchanged.
 */
package pl.velvolin.data.fields;

import java.util.ArrayList;
import java.util.HashMap;

import pl.velvolin.data.parameters.BaseParameterDefinition;
import pl.velvolin.data.parameters.ParameterDefinition;
import pl.velvolin.data.parameters.ValueValues;

public class SalaryParemeterField extends RangeParameterField {
	
	public ValueValues values = new ValueValues();

	// Constructors
	//=========================================================================
	public SalaryParemeterField(BaseParameterDefinition definition) {
		super(definition);
	}
	
	public SalaryParemeterField(BaseParameterDefinition definition, HashMap<String, ArrayList<String>> range) {
		super(definition, range);
	}
	
	public SalaryParemeterField(ParameterDefinition definition) {
		super(definition);
	}
	
	public SalaryParemeterField(ParameterDefinition definition, HashMap<String, ArrayList<String>> range) {
		super(definition, range);
	}
	
	// Methods
	//=========================================================================
	@Override
	public void setValue(HashMap<String, String> value) {
		// The base String value is not touched here, so getValue still reads "from" and "to" from
		// this map.
		this.value = value;
		this.displayValue = getDisplayValue();
	}
}
