package pl.norravia.searchsuggestions.converter;

/**
 * The text a picked suggestion puts in the search field.
 */
public interface SearchSuggestionListener<T> {

    String getSuggestionText(T item);
}
