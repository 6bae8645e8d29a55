/*
 * A currency choice field that keeps ValueParameterField's list of selected keys and its label
 * lookup, and adds only the setByUser flag. No code here sets the flag, so it stays false until a
 * caller invokes setSetByUser or writes the public field directly.
 */
package pl.velvolin.data.fields;

import java.io.Serializable;

import pl.velvolin.data.parameters.BaseParameterDefinition;
import pl.velvolin.data.parameters.ParameterDefinition;
import pl.velvolin.data.parameters.ValueValues;

public class CurrencyParameterField extends ValueParameterField implements Serializable {

	// True if currency was set by user
	public boolean setByUser = false;
	
	// Constructors
	public CurrencyParameterField(String name, String key, String label, String icon) {
		super(name, key, label, icon);
	}

	public CurrencyParameterField(BaseParameterDefinition definition) {
		super(definition);
	}

	public CurrencyParameterField(ParameterDefinition definition) {
		super(definition);
	}
	
	public CurrencyParameterField(ParameterDefinition definition, ValueValues values) {
		super(definition, values);
	}
	
	// Methods 
	
	public boolean isSetByUser() {
		return setByUser;
	}

	public void setSetByUser(boolean setByUser) {
		this.setByUser = setByUser;
	}
}
