package pl.norravia.searchsuggestions.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down list of a search field. As the user types, findSuggestions() is asked on a
 * background thread for the suggestions of the text; without it the items given stay.
 */
public class SuggestionAdapter<T> extends BaseAdapter implements Filterable {

    protected final Context context;
    protected ArrayList<T> items;

    public SuggestionAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<T>();
    }

    public void setItems(ArrayList<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    /**
     * The suggestions for the typed text, or null to keep the current ones. Runs off the main
     * thread.
     */
    protected List<T> findSuggestions(String text) {
        return null;
    }

    /**
     * The row text; HTML marks (such as the typed part in bold) are shown.
     */
    protected CharSequence getText(T item) {
        return Html.fromHtml(String.valueOf(item));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getText(getItem(position)));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<T> found = constraint == null ? null : findSuggestions(constraint.toString());
                results.values = found;
                results.count = found == null ? 0 : found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    setItems(new ArrayList<>((List<T>) results.values));
                }
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return getText((T) resultValue).toString();
            }
        };
    }
}
