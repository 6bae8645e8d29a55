/*
 * load fetches the definitions, hands them to the parameters controller and writes them to the
 * cache under a key that includes the version. loadSearchFields reads them back from the
 * controller and, through createField, turns each definition into a typed field. createField looks
 * up the definition's range or value list in the same Parameters object. When no definitions are
 * loaded, only the six general fields come back.
 */
package pl.velvolin.logic;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.fields.ParameterFieldKeys;
import pl.velvolin.data.fields.PriceParameterField;
import pl.velvolin.data.fields.RangeParameterField;
import pl.velvolin.data.fields.SalaryParemeterField;
import pl.velvolin.data.fields.ValueParameterField;
import pl.velvolin.data.parameters.Parameter;
import pl.velvolin.data.parameters.ParameterDefinition;
import pl.velvolin.data.parameters.Parameters;
import pl.velvolin.data.parameters.Range;
import pl.velvolin.data.parameters.Value;
import pl.velvolin.data.parameters.ValueValues;
import pl.velvolin.helpers.cache.ParametersCache;

/**
 * Loads the parameter definitions and builds the search fields from them.
 */
public class ParametersLoader {

    /**
     * Fetches the definitions from the server, keeps them for the app and caches them for the
     * current definitions version.
     */
    public static void load(Context context) throws IOException {
        // Runs synchronously; if the request throws, neither the controller nor the cache is
        // touched, because both steps come after it.
        Parameters parameters = ApiClient.getApi().parameters();
        TablicaApplication.getParametersController().setParameters(parameters);
        ParametersCache.save(context, "parametersDefinitions" + CategoryTreeStore.getParametersVersion(), parameters);
    }

    /**
     * The general search fields, then one field per loaded definition, keyed by URL key. The
     * context may be null.
     */
    public static LinkedHashMap<String, ParameterField> loadSearchFields(Context context) {
        // The LinkedHashMap keeps the general fields first, in this order, and then the
        // definitions in the order the server sent them.
        LinkedHashMap<String, ParameterField> fields = new LinkedHashMap<>();
        for (String key : new String[]{ParameterFieldKeys.QUERY, ParameterFieldKeys.CATEGORY,
                ParameterFieldKeys.REGION, ParameterFieldKeys.CITY, ParameterFieldKeys.DISTRICT,
                ParameterFieldKeys.DISTANCE}) {
            fields.put(key, new ParameterField(key, null, null));
        }
        Parameters parameters = TablicaApplication.getParametersController().getParameters();
        if (parameters != null) {
            for (Parameter definition : parameters.parameters) {
                ParameterField field = createField(definition, parameters);
                // A definition whose urlKey repeats an earlier key replaces that field but keeps
                // the earlier position, as LinkedHashMap does on put.
                fields.put(field.urlKey, field);
            }
        }
        return fields;
    }

    /**
     * The field class follows the definition's type: price and salary get their range fields,
     * choices get a value field, a numeric input with a range a range field, anything else a
     * plain field.
     */
    public static ParameterField createField(ParameterDefinition definition, Parameters parameters) {
        // Looked up once for every type. Select and multichoice fields ignore it, and price or
        // salary fields get null when no Range lists the key.
        HashMap<String, ArrayList<String>> range = findRange(definition.key, parameters);
        switch (definition.type) {
            case ParameterField.TYPE_PRICE:
                return new PriceParameterField(definition, range);
            case ParameterField.TYPE_SALARY:
                return new SalaryParemeterField(definition, range);
            case ParameterField.TYPE_SELECT:
            case ParameterField.TYPE_MULTICHOICE:
                return new ValueParameterField(definition, findValues(definition.key, parameters));
            default:
                // A numeric definition that no Range lists becomes a plain field, not a range
                // field.
                if (definition.isNumeric && range != null) {
                    return new RangeParameterField(definition, range);
                }
                return new ParameterField(definition);
        }
    }

    private static HashMap<String, ArrayList<String>> findRange(String key, Parameters parameters) {
        // The first Range whose keys include the key wins; later Ranges that list it too are never
        // read.
        for (Range range : parameters.ranges) {
            if (range.keys.contains(key)) {
                return range.range;
            }
        }
        return null;
    }

    private static ValueValues findValues(String key, Parameters parameters) {
        for (Value value : parameters.values) {
            if (value.keys.contains(key)) {
                return value.values;
            }
        }
        // An empty ValueValues instead of null, so a choice field always gets a value list.
        return new ValueValues();
    }
}
