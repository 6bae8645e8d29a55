package pl.velvolin.logic;

import android.text.TextUtils;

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
}
