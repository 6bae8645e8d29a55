/*
 * Builds query fragments and holds one saved search in a static field until the listing takes it.
 * saveParams fills it, hasSavedParams tests it, and takeSavedParams hands it over and clears it.
 */
package pl.velvolin.logic;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.fields.RangeParameterField;

import pl.velvolin.data.observed.ObservedSearch;

/**
 * Pieces of a listing query.
 */
public class QueryParamBuilder {

    /**
     * "&name=value" to append to a query, or "" when there is no value.
     */
    public static String buildParam(String name, String value) {
        // e.g. page and 2 give &page=2, while a null or empty value adds nothing, so calls can be
        // chained without checks.
        return TextUtils.isEmpty(value) ? "" : "&" + name + "=" + value;
    }

    private static HashMap<String, String> savedParams;

    /**
     * The search the ads listing opens with next.
     */
    public static void saveParams(Context context, ObservedSearch search) {
        // Each call replaces any search saved before.
        savedParams = new HashMap<>();
        LinkedHashMap<String, ParameterField> fields = ParametersLoader.loadSearchFields(context);
        for (Map.Entry<String, String> param : search.getParams().searchParams.entrySet()) {
            // A range comes flat as "from;to" (either side may be empty); the listing asks by side.
            String[] sides = param.getValue().split(";", -1);
            // The -1 limit keeps trailing empties: price with 100; splits into 100 and an empty
            // part and stores only price:from = 100. Without it the split gives one part and the
            // raw value is kept. Values of non-range fields, and values without exactly one
            // separator, are stored as they came.
            if (fields.get(param.getKey()) instanceof RangeParameterField && sides.length == 2) {
                if (!sides[0].isEmpty()) {
                    savedParams.put(param.getKey() + ":from", sides[0]);
                }
                if (!sides[1].isEmpty()) {
                    savedParams.put(param.getKey() + ":to", sides[1]);
                }
            } else {
                savedParams.put(param.getKey(), param.getValue());
            }
        }
    }

    public static boolean hasSavedParams() {
        return savedParams != null;
    }

    /**
     * The saved search, once.
     */
    public static HashMap<String, String> takeSavedParams() {
        HashMap<String, String> params = savedParams;
        // Cleared on take, so a second call returns null and hasSavedParams turns false.
        savedParams = null;
        return params;
    }
}
