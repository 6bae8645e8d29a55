package pl.velvolin.data.fields;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.parameters.BaseParameterDefinition;
import pl.velvolin.data.parameters.DisplayValues;
import pl.velvolin.data.parameters.ParameterDefinition;
import pl.velvolin.data.parameters.ValueValues;

/**
 * Price field whose map uses slots "0", "1", "2" and "currency". setValue(String) and getValue
 * convert between that map and a semicolon-separated string.
 */
public class AddingPriceParameterField extends PriceParameterField {
	private static final String KEY_CURRENCY = "currency";
	
	public ValueValues values = new ValueValues();

	// Constructors
	//=========================================================================
	public AddingPriceParameterField(BaseParameterDefinition definition) {
		super(definition);
	}
	
	public AddingPriceParameterField(BaseParameterDefinition definition, HashMap<String, ArrayList<String>> range) {
		super(definition, range);
	}
	
	public AddingPriceParameterField(ParameterDefinition definition) {
		super(definition);
	}
	
	public AddingPriceParameterField(ParameterDefinition definition, HashMap<String, ArrayList<String>> range) {
		super(definition, range);
	}
	
	// Methods
	//=========================================================================
	@Override
	public void attachCurrency() {
		// Reset label to default
		if (label.contains(" ("))
			label = label.substring(0, label.indexOf(" ("));
		
		// Add currency
		if (value.containsKey(KEY_CURRENCY)) {
			String currency = value.get(KEY_CURRENCY);
			// The label was cut back at " (" above, so a second call replaces the currency rather
			// than stacking it, e.g. "Price (PLN)" becomes "Price (EUR)". A currency is appended
			// only when StringUtils.isNotEmpty accepts it.
			if (StringUtils.isNotEmpty(currency)) {
				label = label + " (" + currency + ")";
			}
		}
	}
	
	/**
	 * Keeps the given map as is, so the "currency" entry survives; displayValue is the joined
	 * entries.
	 */
	@Override
	public void setValue(HashMap<String, String> value) {
		this.value = value;
		this.displayValue = getDisplayValue();
	}

	@Override
	public void setValue(String value) {
		// An empty string gives slot "0" = "price" with empty "1" and "2"; display text then comes
		// from getDisplayValue, not decodePrice.
		if (value != null && value.equals("")) {
			HashMap<String,String> valueTab = new HashMap<String,String>();
			valueTab.put("0", "price");
			valueTab.put("1", "");
			valueTab.put("2", "");
			setValue(valueTab);
		} else {
			// Reverses getValue: "free;;neg;EUR" gives "0"="free", "2"="neg", currency "EUR", and
			// "1" stays empty. A single part goes to slot "0" when it is "exchange" or "free", to
			// slot "1" otherwise. String.split drops trailing empty parts, so "500;;" has length 1
			// and "500" lands in slot "1".
			String[] values = value.split(";");
			this.value = new HashMap<String,String>();
			this.value.put("0", "");
			this.value.put("1", "");
			this.value.put("2", "");
			if (values.length > 3) {
				this.value.put(KEY_CURRENCY, values[3]);
			}
			if (values.length > 2) {
				this.value.put("2", values[2]);
			}
			if (values.length > 1) {
				this.value.put("0", values[0]);
				this.value.put("1", values[1]);
			}
			if (values.length == 1) {
				if (values[0].equals("exchange") || values[0].equals("free")) {
					this.value.put("0", values[0]);
				} else {
					this.value.put("1", values[0]);
				}
			}
			this.displayValue = DisplayValues.decodePrice(TablicaApplication.getAppContext(), this.value);
		}
	}

	@Override
	public String getValue() {
		// Builds "0;1;2;currency", e.g. {"0":"","1":"500","2":"","currency":"PLN"} gives
		// ";500;;PLN". A missing slot is skipped together with its separator.
		StringBuilder value = new StringBuilder();
		if (this.value.containsKey("0")) {
			value.append(this.value.get("0"));
			value.append(";");
		}
		if (this.value.containsKey("1")) {
			value.append(this.value.get("1"));
			value.append(";");
		}
		if (this.value.containsKey("2")) {
			value.append(this.value.get("2"));
			value.append(";");
		}
		if (this.value.containsKey("currency")) {
			value.append(this.value.get("currency"));
		}
		return value.toString();
	}
	
	// Getters & Setters
	//=========================================================================
	@Override
	public String getCurrency() {
		if (value.containsKey(KEY_CURRENCY)) 
			return value.get(KEY_CURRENCY);
		return null;
	}
}
