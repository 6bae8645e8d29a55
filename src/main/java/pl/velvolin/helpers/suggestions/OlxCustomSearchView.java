/*
 * Abstract SearchView that replaces cursor suggestions with a typed SuggestionAdapter on the inner
 * autocomplete field. When a suggestion is tapped, the text provider turns the item into text.
 * That text fills the field and goes to the query listener's onSuggestionSelected. initView runs
 * in each constructor and looks up the field, which setAdapter, the state methods and
 * setDropDownColor all rely on. getState and setState save and restore the field text through a
 * Bundle.
 */
package pl.velvolin.helpers.suggestions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.CursorAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import org.apache.commons.lang3.StringUtils;

import pl.norravia.searchsuggestions.adapter.SuggestionAdapter;
import pl.norravia.searchsuggestions.converter.SearchSuggestionListener;
import pl.velvolin.AppResources;
import pl.velvolin.widgets.search.SearchView;

public abstract class OlxCustomSearchView<T> extends SearchView {

    private QueryTextListener queryTextListener;

    private SearchAutoComplete autoCompleteView;

    private SuggestionAdapter<T> suggestionAdapter;

    private SearchSuggestionListener<T> suggestionTextProvider;

    /**
     * The item comes from the current adapter. With no text provider the selected text is null,
     * which empties the field and is passed to the listener as null.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            T item = getAdapter().getItem(position);
            String selectedText = null;
            if (suggestionTextProvider != null) {
                selectedText = suggestionTextProvider.getSuggestionText(item);
            }
            autoCompleteView.setText(selectedText);
            // Moves the caret to the end of the inserted text.
            autoCompleteView.setSelection(autoCompleteView.getText().length());

            if (queryTextListener != null) {
                queryTextListener.onSuggestionSelected(selectedText);
            }

        }
    };

    public OlxCustomSearchView(Context context) {
        super(context);
        initView();
    }

    public OlxCustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        autoCompleteView = (SearchAutoComplete) findViewById(AppResources.IdResources.search_src_text);
        // The view starts with no adapter or text provider, so no suggestions appear until
        // setAdapter is called.
        setAdapter(null, null);
        autoCompleteView.setOnItemClickListener(onItemClickListener);

    }

    /**
     * Left empty so cursor adapters set through the base API never replace the typed suggestion
     * adapter.
     */
    @Override
    public void setSuggestionsAdapter(CursorAdapter adapter) {
    }

    @Override
    public void setOnQueryTextListener(QueryTextListener listener) {
        super.setOnQueryTextListener(listener);
        // The listener is kept so that suggestion taps can also call onSuggestionSelected.
        queryTextListener = listener;
    }

    protected SuggestionAdapter<T> getAdapter() {
        return suggestionAdapter;
    }

    public void setAdapter(SuggestionAdapter<T> adapter, SearchSuggestionListener<T> textProvider) {
        suggestionAdapter = adapter;
        autoCompleteView.setAdapter(suggestionAdapter);
        autoCompleteView.setThreshold(0);

        suggestionTextProvider = textProvider;
    }

    public Bundle getState() {
        // Stores the field text and whether the popup is showing, under fixed keys.
        Bundle state = new Bundle();
        state.putString("autoCompleteText", autoCompleteView.getText().toString());
        state.putBoolean("autoCompleteVisibility", autoCompleteView.isPopupShowing());
        return state;
    }

    public void setState(Bundle bundle) {
        String text = bundle.getString("autoCompleteText");
        // Missing or empty saved text leaves the current field text unchanged rather than clearing
        // it.
        if (StringUtils.isNotEmpty(text)) {
            autoCompleteView.setText(text);
            autoCompleteView.setSelection(text.length());
        }
    }

    public SearchAutoComplete getAutocomplete() {
        return autoCompleteView;
    }

    public void setDropDownColor(int color){
        // The drop-down background is wrapped so it can be tinted and then set back. The same
        // color also becomes the drawing cache background.
        Drawable drawable = DrawableCompat.wrap(getAutocomplete().getDropDownBackground());
        DrawableCompat.setTint(drawable, color);
        getAutocomplete().setDropDownBackgroundDrawable(drawable);
        getAutocomplete().setDrawingCacheBackgroundColor(color);
    }

}
