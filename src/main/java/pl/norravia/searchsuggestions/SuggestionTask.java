package pl.norravia.searchsuggestions;

import android.os.AsyncTask;

import java.util.ArrayList;

import pl.norravia.searchsuggestions.listener.SuggestionsListener;
import pl.velvolin.data.AutocompleteData;

/**
 * Finds the suggestions of a typed text off the main thread and hands them to the listener,
 * unless cancelled meanwhile.
 */
public abstract class SuggestionTask extends AsyncTask<String, Void, ArrayList<AutocompleteData>> {
    protected SuggestionsListener<AutocompleteData> listener;

    public void setListener(SuggestionsListener<AutocompleteData> listener) {
        this.listener = listener;
    }

    protected abstract ArrayList<AutocompleteData> find(String text) throws Exception;

    @Override
    protected ArrayList<AutocompleteData> doInBackground(String... params) {
        try {
            return find(params[0]);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<AutocompleteData> results) {
        if (listener != null && results != null) {
            listener.onResults(results);
        }
    }
}
