/*
 * A price range field that also keeps a currency in its value map under "currency" and can copy it
 * into the label. attachCurrency reads the map at the moment it is called, so the label follows a
 * currency change only after another call. Each call first cuts the label at its first " (", so
 * repeated calls replace the suffix instead of stacking it.
 */
package pl.velvolin.data.fields;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import pl.velvolin.data.parameters.BaseParameterDefinition;
import pl.velvolin.data.parameters.ParameterDefinition;
import pl.velvolin.data.parameters.ValueValues;

public class PriceParameterField extends RangeParameterField {
	private static final String KEY_CURRENCY = "currency";
	
	public ValueValues values = new ValueValues();

	// Constructors
	//=========================================================================
	public PriceParameterField(BaseParameterDefinition definition) {
		super(definition);
	}
	
	public PriceParameterField(BaseParameterDefinition definition, HashMap<String, ArrayList<String>> range) {
		super(definition, range);
	}
	
	public PriceParameterField(ParameterDefinition definition) {
		super(definition);
	}
	
	public PriceParameterField(ParameterDefinition definition, HashMap<String, ArrayList<String>> range) {
		super(definition, range);
	}
	
	// Methods
	//=========================================================================
	public void attachCurrency() {
		// Reset label to default
		if (label.contains(" ("))
			label = label.substring(0, label.indexOf(" ("));
		
		// Add currency
		if (value.containsKey(KEY_CURRENCY)) {
			// No currency key, or an empty currency, leaves the label cut back, so "Price (PLN)"
			// becomes "Price".
			String currency = value.get(KEY_CURRENCY);
			if (StringUtils.isNotEmpty(currency)) {
				label = label + " (" + currency + ")";
			}
		}
	}
	
	@Override
	public void setValue(HashMap<String, String> value) {
		// The map is stored as given, without RangeParameterField's string round trip, so the
		// "currency" entry survives. displayValue becomes the space-joined map values.
		this.value = value;
		this.displayValue = getDisplayValue();
	}

	// Getters & Setters
	//=========================================================================
	public String getCurrency() {
		// Returns null when the map has no "currency" key.
		if (value.containsKey(KEY_CURRENCY)) 
			return value.get(KEY_CURRENCY);
		return null;
	}
}
