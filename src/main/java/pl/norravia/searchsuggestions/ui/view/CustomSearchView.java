/*
 * A search view whose suggestion list comes from a typed SuggestionAdapter on the inner
 * SearchAutoComplete field; the built-in cursor suggestions are not used. Both constructors run
 * initView, which finds that field, sets a null adapter and installs itemClickListener. Tapping a
 * suggestion turns the item into text through the SearchSuggestionListener given to setAdapter.
 * That text is written into the field and submitted to the listener captured in
 * setOnQueryTextListener. getState and setState save and restore the text and dropdown visibility
 * under matching keys.
 */
package pl.norravia.searchsuggestions.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import pl.norravia.searchsuggestions.R;
import pl.norravia.searchsuggestions.adapter.SuggestionAdapter;
import pl.norravia.searchsuggestions.converter.SearchSuggestionListener;

public abstract class CustomSearchView<T> extends SearchView {

	private SuggestionAdapter<T> adapter;
	private SearchView.SearchAutoComplete autoComplete;
	private SearchView.OnQueryTextListener queryListener;
	private SearchSuggestionListener<T> textProvider;

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			// The item comes from the adapter last passed to setAdapter. With no text provider,
			// text stays null, and null is also what the query listener receives.
			T item = getAdapter().getItem(position);

			String text = null;
			if (textProvider != null) {
				text = textProvider.getSuggestionText(item);
			}
			autoComplete.setText(text);
			autoComplete.setSelection(autoComplete.getText().length());

			if (queryListener != null) {
				queryListener.onQueryTextSubmit(text);
			}
		}

	};

	public CustomSearchView(final Context context) {
		super(context);
		initView();
	}


	public CustomSearchView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	protected void initView() {
		autoComplete = (SearchAutoComplete) findViewById(R.id.search_src_text);
		// Starts with no adapter and no text provider until a caller passes real ones.
		setAdapter(null, null);
		autoComplete.setOnItemClickListener(itemClickListener);

	}

	/**
	 * Ignores adapter in inherited form.
	 */
	@Override
	public void setSuggestionsAdapter(CursorAdapter adapter) {

	}

	@Override
	public void setOnQueryTextListener(OnQueryTextListener listener) {
		super.setOnQueryTextListener(listener);
		// Kept in a field because itemClickListener calls onQueryTextSubmit on it directly when a
		// suggestion is tapped.
		this.queryListener = listener;
	}

	protected SuggestionAdapter<T> getAdapter() {
		return adapter;
	}

	public void setAdapter(SuggestionAdapter<T> adapter, SearchSuggestionListener<T> textProvider) {
		this.adapter = adapter;
		autoComplete.setAdapter(this.adapter);
		autoComplete.setThreshold(0);
		this.textProvider = textProvider;
	}

	/**
	 * Saves the field text and whether its suggestion dropdown is open. setState reads both back
	 * under the same keys.
	 */
	public Bundle getState() {
		Bundle state = new Bundle();
		state.putString("autoCompleteText", autoComplete.getText().toString());
		state.putBoolean("autoCompleteVisibility", autoComplete.isPopupShowing());
		return state;
	}

	public void setState(Bundle bundle) {
		String text = bundle.getString("autoCompleteText");
		// Blank text such as "  " restores nothing, not even the dropdown, because showDropDown is
		// only reached inside this check.
		if (text != null && text.trim().length() > 0) {
			autoComplete.setText(text);
			autoComplete.setSelection(text.length());
			if (bundle.getBoolean("autoCompleteVisibility", false)) {
				autoComplete.showDropDown();
			}
		}
	}

	public SearchView.SearchAutoComplete getAutocomplete() {
		return autoComplete;
	}
}
