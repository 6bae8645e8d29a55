/*
 * Keeps the search form's parameter fields in a LinkedHashMap keyed by each field's urlKey, so
 * iteration follows insertion order. Fields come from ParametersLoader, from the setters, or from
 * a Bundle written by saveParamFields and read back by restoreParamFields. The named getters look
 * up fixed URL keys such as q, city_id and price.
 */
package pl.velvolin.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.logic.ParametersLoader;

public class ParamFieldsController {
    /**
     * Starts empty; the Context constructor and setSearchFields replace the whole map.
     */
    protected LinkedHashMap<String, ParameterField> searchFields = new LinkedHashMap<>();
    private static final String STATE_KEY_SEARCH_FIELDS = "searchFields";

    public ParamFieldsController() {
    }

    public ParamFieldsController(Context context) {

        // Load fields objects
        this.searchFields = ParametersLoader.loadSearchFields(context);
    }



    public void setSearchFields(LinkedHashMap<String, ParameterField> searchFields) {
        this.searchFields = searchFields;
    }

    public void saveParamFields(Bundle outState) {
        outState.putSerializable(STATE_KEY_SEARCH_FIELDS, searchFields);
    }
    /**
     * The saved map is read as a HashMap and copied into a new LinkedHashMap in its iteration
     * order; when the key is absent, the current fields are kept.
     */
    public void restoreParamFields(Bundle savedInstanceState) {

        HashMap<String, ParameterField> stored = (HashMap<String, ParameterField>)
                savedInstanceState.getSerializable(STATE_KEY_SEARCH_FIELDS);

        if (stored != null) {
            this.searchFields =  new LinkedHashMap<>(stored);
        }
    }


    /**
     * A field whose urlKey is already present replaces the old entry but keeps that entry's
     * original position.
     */
    public void setSingleFields(ArrayList<ParameterField> paramList) {
        for(ParameterField parameterField : paramList) {
            searchFields.put(parameterField.urlKey, parameterField);
        }
    }

    public void setField(ParameterField parameterField) {
        searchFields.put(parameterField.urlKey, parameterField);
    }


    public LinkedHashMap<String, ParameterField> getFields() {
        return searchFields;
    }
    public ParameterField get(String key) {
        return searchFields.get(key);
    }
    public ParameterField getQuery() {
        return searchFields.get("q");
    }
    public ParameterField getCity() {
        return searchFields.get("city_id");
    }

    public ParameterField getRegion() {
        return searchFields.get("region_id");
    }
    public ParameterField getDistrict() {
        return searchFields.get("district_id");
    }
    public ParameterField getCategory() {
        return searchFields.get("category_id");
    }

    public ParameterField getDistance() {
        return searchFields.get("dist");
    }
    public ParameterField getPrice() {
        return searchFields.get("price");
    }
    /**
     * False when the key is missing or its displayValue is null or empty.
     */
    public boolean fieldExistsAndHasDisplayValue(String key) {
        ParameterField field = searchFields.get(key);
        return field != null && !TextUtils.isEmpty(field.displayValue);

    }

}
