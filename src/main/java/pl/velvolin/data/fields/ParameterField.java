/*
 * Base form and search parameter holding three keys (key for lookup, urlKey for queries, postKey
 * for posting), layout metadata and a String value with separate display text. The constructors
 * either copy a definition or derive all three keys from name or key. Subclasses declare their own
 * value field of another type (a map or a list), which hides this one. Methods declared here still
 * read and write the String field, which is why subclasses can call super.setValue to keep the raw
 * string.
 */
package pl.velvolin.data.fields;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import pl.velvolin.data.parameters.BaseParameterDefinition;
import pl.velvolin.data.parameters.ParameterDefinition;

public class ParameterField implements Serializable {

	// Constants
	//=========================================================================
	// Types
	public static final String TYPE_CHECKBOX = "checkbox";
	public static final String TYPE_CHECKBOXSINGLE = "checkboxsingle";
	public static final String TYPE_DATE = "date";
	public static final String TYPE_DEPENDENT = "dependent";
	public static final String TYPE_HIDDEN = "hidden";
	public static final String TYPE_INPUT = "input";
	public static final String TYPE_MULTICHOICE = "checkboxes";
	public static final String TYPE_PRICE = "price";
	public static final String TYPE_SALARY = "salary";
	public static final String TYPE_SELECT = "select";
	public static final String TYPE_YEAR = "year";
	
	// Properties
	//=========================================================================
	public String type = TYPE_INPUT;
	public String id;
	public String name;
    public String key;
    public String urlKey;
    public String postKey;
    public String icon;
    public String label;
    public boolean isVisible = true;
    public boolean isGlobal = true;
    public boolean isReadOnly = false;
    public Integer addingGroupId;
    public Integer searchGroupId;
    public String parentId;
    public ArrayList<String> parentValues;
    public String suffix;
    public HashMap<String, String> validators; 
    public Float order;
    public boolean isNumeric;
    public boolean isMultiselect = false;
    public Integer groupId;
    public boolean isOnHomepage = false;
    public String offerSeek;
    public String value;
    public String displayValue;

	// Constructors
	//=========================================================================
	public ParameterField(String name, String label, String icon) {
		// name fills key, urlKey and postKey, so all three keys match until they are changed.
		this.name = name;
		this.key = name;
		this.urlKey = name;
		this.postKey = name;
		this.label = label;
		this.icon = icon;
	}
	
	public ParameterField(String name, String key, String label, String icon) {
		this.name = name;
		this.key = key;
		this.urlKey = key;
		this.postKey = key;
		this.label = label;
		this.icon = icon;
	}
	
	public ParameterField(String name, String key, String label, String icon, boolean isVisible) {
		this.name = name;
		this.key = key;
		this.urlKey = key;
		this.postKey = key;
		this.label = label;
		this.icon = icon;
		this.isVisible = isVisible;
	}
	
	/**
	 * This path uses definition.key as the name and sets suffix and validators to null, order to 0
	 * and isNumeric to false. addingGroupId, searchGroupId and offerSeek stay null.
	 */
	public ParameterField(BaseParameterDefinition definition) {
		this.id = definition.id;
		this.name = definition.key;
		this.key = definition.key;
		this.type = definition.type;
		this.urlKey = definition.urlKey;
		this.postKey = definition.postKey;
		this.label = definition.label;
		this.suffix = null;
		this.validators = null;
		this.order = 0.0f;
		this.isNumeric = false;
		this.parentId = definition.parentId;
		this.parentValues = definition.parentCode;
		this.isOnHomepage = definition.isOnHomepage;
	}
	
	/**
	 * Copies the full definition, including the validators map and parentCode list references.
	 */
	public ParameterField(ParameterDefinition definition) {
		this.id = definition.id;
		this.name = definition.name;
		this.key = definition.key;
		this.type = definition.type;
		this.urlKey = definition.urlKey;
		this.postKey = definition.postKey;
		this.label = definition.label;
		this.suffix = definition.suffix;
		this.validators = definition.validators;
		this.order = definition.order;
		this.isNumeric = definition.isNumeric;
		this.offerSeek = definition.offerSeek;
		this.parentId = definition.parentId;
		this.parentValues = definition.parentCode;
		this.addingGroupId = definition.addingGroupId;
		this.searchGroupId = definition.searchGroupId;
		this.isMultiselect = definition.isMultiselect;
		this.isOnHomepage = definition.isOnHomepage;
	}
	
	// Methods
	//=========================================================================
	public String getDisplayValue() {
		return this.displayValue;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public void setValue(String value) {
		this.value = value;
		this.displayValue = value;
	}
	
	/**
	 * Unlike setValue, this nulls displayValue instead of mirroring the value.
	 */
	public void  setValueOnly(String value) {
		this.value = value;
		this.displayValue = null;
	}
	
	/**
	 * Reads only the entry stored under the key "". A map without that key leaves both value and
	 * displayValue null.
	 */
	public void setValue(HashMap<String, String> value) {
		this.value = value.get("");
		this.displayValue = value.get("");
	}
	
	public void setDisplayValue(String value) {
		this.displayValue = value;
	}
	
	/**
	 * displayValue is left as it was.
	 */
	public void clearValue() {
		this.value = "";
	}
	
	/**
	 * The base version treats every field as equal. The range and value subclasses override it.
	 */
	public boolean hasEqualsValues(ParameterField field) {
		return true;
	}
	
	// Getters
	//=========================================================================
	public String getKeyInPostAd() {
		return postKey;
	}
	
	/**
	 * Falls back to key, while getKey falls back to urlKey. A null Boolean throws
	 * NullPointerException on unboxing.
	 */
	public String getKeyOrPostKey(Boolean isForPost) {
		return isForPost ? postKey : key;
	}
	
	public String getKey(Boolean isForPost) {
		return isForPost ? postKey : urlKey;
	}
}
