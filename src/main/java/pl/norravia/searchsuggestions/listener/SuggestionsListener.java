package pl.norravia.searchsuggestions.listener;

import java.util.ArrayList;

/**
 * Gets the suggestions a task found.
 */
public interface SuggestionsListener<T> {
    void onResults(ArrayList<T> results);
}
