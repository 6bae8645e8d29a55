/*
 * Wraps one Parameters object and exposes its lists, plus lookups over them: sort orders for a
 * category, currency symbols, currency code-to-symbol pairs and group names. The plain getters
 * dereference parameters directly, so setParameters must be called first. getOrders, the currency
 * helpers and getGroupName instead return null or empty results when parameters is unset.
 */
package pl.velvolin.data;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import pl.velvolin.data.parameters.Currency;
import pl.velvolin.data.parameters.Parameter;
import pl.velvolin.data.parameters.Parameters;
import pl.velvolin.data.parameters.ParametersGroupDefinition;
import pl.velvolin.data.parameters.Range;
import pl.velvolin.data.parameters.Value;
import pl.velvolin.data.parameters.ValueValues;
import pl.velvolin.data.parameters.ViewParameter;

/**
 * All data that defines parameters
 */

public class ParametersController {

    private Parameters parameters;

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public Parameters getParameters() {
        return parameters;
    }

    /**
     * Throws NullPointerException if setParameters has not been called yet.
     */
    public ArrayList<Range> getRanges() {
        return parameters.ranges;
    }

    public ArrayList<Value> getValues() {
        return parameters.values;
    }

    public ArrayList<Parameter> getParams() {
        return parameters.parameters;
    }

    public ArrayList<ViewParameter> getViewParameters() {
        return parameters.viewParameters;
    }

    public ArrayList<Value> getViewValues() {
        return parameters.viewValues;
    }

    public ArrayList<Currency> getCurrencies() {
        return parameters.currencies;
    }

    /**
     * Scans viewValues for the first entry whose keys contain "order" and whose categories contain
     * the given category, and returns that entry's values; null when nothing matches or parameters
     * is unset.
     */
    public ValueValues getOrders(String category) {
        if (parameters != null) {

            for (Value value : parameters.viewValues) {

                if (value.keys.contains("order")) {

                    if (value.categories.contains(category)) {
                        return value.values;
                    }
                }
            }
        }
        return null;
    }



    public ArrayList<String> getCurrenciesSymbolsAsArray() {
        ArrayList<String> currencies = new ArrayList<>();
        if (parameters !=null && parameters.currencies != null) {
            for (Currency currency : parameters.currencies) {
                currencies.add(currency.symbol);
            }
        }
        return currencies;
    }

    /**
     * Maps code to symbol in list order; a repeated code keeps its first position but takes the
     * later symbol.
     */
    public LinkedHashMap<String, String> getCurrenciesAsHashMap() {
        LinkedHashMap<String, String> currencies = new LinkedHashMap<>();
        if (parameters !=null && parameters.currencies != null) {
            for (Currency currency : parameters.currencies) {
                currencies.put(currency.code, currency.symbol);
            }
        }
        return currencies;
    }

    /**
     * Returns the name of the first group whose id equals groupId, or null when groupId,
     * parameters or the group list is null or when no group matches.
     */
    public String getGroupName(@Nullable Integer groupId) {
        if (parameters !=null && parameters.groupDefinitions != null && groupId != null) {
            for (ParametersGroupDefinition group : parameters.groupDefinitions) {
                if (group.id == groupId) {
                    return group.name ;
                }

            }
        }
        return null;
    }
}
