package pl.norravia.searchsuggestions.factory;

import android.content.Context;

import pl.norravia.searchsuggestions.SuggestionTask;

public interface SuggestionTaskFactory {
    SuggestionTask createTask(Context context);
}
