/*
 * Narrows the support SearchView's query listener to QueryTextListener, which adds a callback for
 * a picked suggestion.
 */
package pl.velvolin.widgets.search;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support SearchView whose listener also hears a picked suggestion.
 */
public class SearchView extends android.support.v7.widget.SearchView {

    public interface QueryTextListener extends OnQueryTextListener {
        void onSuggestionSelected(String text);
    }

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An overload, not an override: a plain OnQueryTextListener still reaches the inherited
     * setter.
     */
    public void setOnQueryTextListener(QueryTextListener listener) {
        super.setOnQueryTextListener(listener);
    }
}
