package pl.velvolin.logic;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import pl.velvolin.data.observed.ObservedSearch;

/**
 * Pieces of a listing query.
 */
public class QueryParamBuilder {

    /**
     * "&name=value" to append to a query, or "" when there is no value.
     */
    public static String buildParam(String name, String value) {
        return TextUtils.isEmpty(value) ? "" : "&" + name + "=" + value;
    }

    private static HashMap<String, String> savedParams;

    /**
     * The search the ads listing opens with next.
     */
    public static void saveParams(Context context, ObservedSearch search) {
        savedParams = new HashMap<>(search.getParams().searchParams);
    }

    public static boolean hasSavedParams() {
        return savedParams != null;
    }

    /**
     * The saved search, once.
     */
    public static HashMap<String, String> takeSavedParams() {
        HashMap<String, String> params = savedParams;
        savedParams = null;
        return params;
    }
}
