/*
 * Binds the generic custom search view to SearchParam items and adds only the two constructors
 * Android uses when a view is built in code or inflated from XML.
 */
package pl.velvolin.helpers.suggestions.search;

import android.content.Context;
import android.util.AttributeSet;

import pl.velvolin.data.SearchParam;
import pl.velvolin.helpers.suggestions.OlxCustomSearchView;

public class QuerySearchParamSearchViewOlx extends OlxCustomSearchView<SearchParam> {

    public QuerySearchParamSearchViewOlx(Context context) {
        super(context);
    }

    public QuerySearchParamSearchViewOlx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
