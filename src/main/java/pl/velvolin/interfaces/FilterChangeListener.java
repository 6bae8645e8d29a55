/*
 * Three separate callbacks: the typed query text, a reset of all filters, and the applied fields
 * in a map.
 */
package pl.velvolin.interfaces;

import java.util.HashMap;

import pl.velvolin.data.fields.ParameterField;

/**
 * The host of the filters: hears the typed query, a reset and the applied filters.
 */
public interface FilterChangeListener {

    void onSearchQueryChanged(String query);

    void onFilterReset();

    void onFiltersApplied(HashMap<String, ParameterField> fields);
}
