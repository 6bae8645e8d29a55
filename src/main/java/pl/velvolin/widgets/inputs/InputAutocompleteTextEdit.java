/*
 * Text input backed by an AutoCompleteTextView whose suggestions come from the search-suggestions
 * library. Each text change cancels the previous SuggestionTask and, if a task factory is set,
 * starts a new one with the current text. Its results come back through resultListener to
 * setResultSearchParams, which builds the adapter on the first results and afterwards swaps its
 * items. The wrapping TextWatcher also drives the clear button, error state, mark icon, validation
 * and counter, and forwards each callback to any textWatcher the caller has set.
 */
package pl.velvolin.widgets.inputs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

import pl.norravia.android.util.AsyncTaskUtils;
import pl.norravia.searchsuggestions.SuggestionTask;
import pl.norravia.searchsuggestions.adapter.SuggestionAdapter;
import pl.norravia.searchsuggestions.factory.SuggestionAdapterFactory;
import pl.norravia.searchsuggestions.factory.SuggestionTaskFactory;
import pl.norravia.searchsuggestions.listener.SuggestionsListener;
import pl.velvolin.AppResources;
import pl.velvolin.data.AutocompleteData;

/**
 * Extends InputTextEdit widget and uses the search-suggestions lib to implement autocomplete.
 */
public class InputAutocompleteTextEdit extends InputTextEdit {

    protected AutoCompleteTextView autoCompleteView;

    protected SuggestionTaskFactory taskFactory;

    protected SuggestionAdapterFactory adapterFactory;

    /**
     * Holds the task for the latest keyword; it is replaced on each text change after the previous
     * one is cancelled.
     */
    protected SuggestionTask suggestionTask;

    /**
     * Created lazily on the first results and reused afterwards, so the adapter factory is
     * consulted only once.
     */
    protected SuggestionAdapter adapter;

    protected SuggestionsListener<AutocompleteData> resultListener = new SuggestionsListener<AutocompleteData>() {
        @Override
        public void onResults(ArrayList<AutocompleteData> searchParams) {
            setResultSearchParams(searchParams);
        }
    };

    public InputAutocompleteTextEdit(Context context) {
        super(context);
        init();
    }

    public InputAutocompleteTextEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init();
    }

    public InputAutocompleteTextEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        init();
    }

    /**
     * Order matters: configureView and afterViewCreated use autoCompleteView, which createView
     * sets.
     */
    private void init() {
        createView();
        configureView();
        afterViewCreated();
    }

    private void configureView() {
        // onFocusLost runs only when focus leaves, while focusChangeListener hears both gaining
        // and losing focus.
        autoCompleteView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    onFocusLost();
                }
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChanged(hasFocus);
                }
            }
        });

        autoCompleteView.setMinLines(minLines);
        autoCompleteView.setSingleLine(singleLine);

        initListeners();
    }


    /**
     * Creates input editText view
     */
    @Override
    protected void createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot false applies this widget's layout params without adding
        // the view; setContents does the adding.
        autoCompleteView = (AutoCompleteTextView) inflater.inflate(AppResources.Layouts.widget_input_autocomplete_textedit, this, false);
        int leftPadding = getContext().getResources().getDimensionPixelSize(AppResources.Dimens.input_left_padding);
        autoCompleteView.setPadding(leftPadding, autoCompleteView.getPaddingTop(), autoCompleteView.getPaddingRight(), autoCompleteView.getPaddingBottom());
        setContents(autoCompleteView);
    }

    @Override
    public AutoCompleteTextView getView() {
        return autoCompleteView;
    }

    @Override
    protected TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
                // Runs on every change, including deletion down to empty text, so an empty keyword
                // is searched too.
                startSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = s.length();

                // Empty text resets the widget to its blank state. Non-empty text shows the clear
                // button and validates only when validation on change is on and not disabled.
                if (count == 0) {
                    setGrayIfPossible(true);
                    hideClearButton();
                    clearError();
                    setMarkIcon(MarkState.EMPTY);
                    onCleared();
                } else {
                    setGrayIfPossible(false);
                    showClearButton(clearButtonEnabled);
                    if (validateOnChange && !validationDisabled) {
                        validate();
                    }
                }

                // The counter and length callback get the new length in both branches, and the
                // caller's afterTextChanged runs last, after the widget's own state is updated.
                updateCounter(count);
                onLengthChanged(count);

                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        };
    }

    private void startSearch(String keyword) {
        // The previous task is cancelled even when no factory is set, so without a factory no
        // search is left running after the next change.
        if (suggestionTask != null) {
            suggestionTask.cancel(true);
        }

        if (taskFactory != null) {
            // Each search builds a fresh task from the application context and passes the keyword
            // as a single-element argument array.
            suggestionTask = taskFactory.createTask(getContext().getApplicationContext());
            suggestionTask.setListener(resultListener);
            AsyncTaskUtils.execute(suggestionTask, new String[]{keyword});
        }

    }

    public void setTaskFactory(SuggestionTaskFactory taskFactory) {
        this.taskFactory = taskFactory;
    }

    public void setAdapterFactory(SuggestionAdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
    }

    protected void setResultSearchParams(ArrayList<AutocompleteData> categories) {
        // adapterFactory must be set before the first results arrive, since it is used here
        // without a null check. notifyDataSetChanged then runs in both branches, so the list
        // refreshes after either creation or replacement.
        if (adapter == null) {
            adapter = adapterFactory.createAdapter(autoCompleteView.getContext(), categories);
            autoCompleteView.setAdapter(adapter);
        } else {
            adapter.setItems(categories);
        }
        adapter.notifyDataSetChanged();
    }

}
