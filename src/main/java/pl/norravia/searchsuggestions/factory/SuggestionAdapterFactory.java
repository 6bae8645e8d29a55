package pl.norravia.searchsuggestions.factory;

import android.content.Context;

import java.util.ArrayList;

import pl.norravia.searchsuggestions.adapter.SuggestionAdapter;
import pl.velvolin.data.AutocompleteData;

public interface SuggestionAdapterFactory {
    SuggestionAdapter createAdapter(Context context, ArrayList<AutocompleteData> items);
}
