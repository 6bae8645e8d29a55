package pl.velvolin.logic;

import android.content.Context;

import java.util.LinkedHashMap;

import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.fields.ParameterFieldKeys;

/**
 * Builds the search fields; the context may be null.
 */
public class ParametersLoader {

    public static LinkedHashMap<String, ParameterField> loadSearchFields(Context context) {
        LinkedHashMap<String, ParameterField> fields = new LinkedHashMap<>();
        for (String key : new String[]{ParameterFieldKeys.QUERY, ParameterFieldKeys.CATEGORY,
                ParameterFieldKeys.REGION, ParameterFieldKeys.CITY, ParameterFieldKeys.DISTRICT,
                ParameterFieldKeys.DISTANCE}) {
            fields.put(key, new ParameterField(key, null, null));
        }
        return fields;
    }
}
