/*
 * A category field whose plain String value is a category id, with an optional list of (id, name)
 * pairs in parentsList. getRootCategoryId reads the first pair, and the parent getters read the
 * last pair. When the list is absent, the root lookup falls back to the field's own value.
 */
package pl.velvolin.data.fields;

import java.io.Serializable;
import java.util.ArrayList;

import pl.norravia.android.data.SerializablePair;
import pl.velvolin.data.parameters.ParameterDefinition;

public class CategoryParameterField extends ParameterField implements Serializable {
	
	/**
	 * Null and an empty list mean the same here: the parent getters return null and the root
	 * getter returns value. clearParentCategories sets the list back to null.
	 */
	public ArrayList<SerializablePair<String, String>> parentsList = null;
	
	// Constructors

	
	public CategoryParameterField(String name, String label, String icon) {
		super(name, label, icon);
	}
	
	public CategoryParameterField(String name, String key, String label, String icon) {
		super(name, key, label, icon);
	}
	
	public CategoryParameterField(String name, String key, String label, String icon, boolean isVisible) {
		super(name, key, label, icon, isVisible);
	}

	public CategoryParameterField(ParameterDefinition definition) {
		super(definition);
	}
	
	// Methods
	//=========================================================================
	public String getParentCategoryName() {
		if (parentsList != null && parentsList.size() > 0)
			return parentsList.get(parentsList.size() - 1).second;
		return null;
	}
	
	public void clearParentCategories() {
		parentsList = null;
	}
	
	// Getters & Setters
	//=========================================================================
	public String getParentCategoryId() {
		if (parentsList != null && parentsList.size() > 0)
			return parentsList.get(parentsList.size() - 1).first;
		return null;
	}
	
	public String getRootCategoryId() {
		if (parentsList != null && parentsList.size() > 0)
			return parentsList.get(0).first;
		// With no pairs the field's own id is returned, so value "5" gives root "5" while
		// getParentCategoryId gives null.
		return value;
	}
}
