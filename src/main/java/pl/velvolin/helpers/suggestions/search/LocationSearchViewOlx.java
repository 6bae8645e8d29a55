/*
 * Binds the generic custom search view to LocationResult items and adds only the two constructors
 * Android uses when a view is built in code or inflated from XML.
 */
package pl.velvolin.helpers.suggestions.search;

import android.content.Context;
import android.util.AttributeSet;

import pl.velvolin.data.location.LocationResult;
import pl.velvolin.helpers.suggestions.OlxCustomSearchView;

public class LocationSearchViewOlx extends OlxCustomSearchView<LocationResult> {

    public LocationSearchViewOlx(Context context) {
        super(context);
    }

    public LocationSearchViewOlx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
