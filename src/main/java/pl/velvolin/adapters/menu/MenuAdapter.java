/*
 * Binds MenuItemData entries to rows of a RecyclerView and reports taps to one listener. setItems
 * and setBadge each redraw the whole list; onBindViewHolder appends the entry's badge count to its
 * title and bolds highlighted entries.
 */
package pl.velvolin.adapters.menu;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.velvolin.R;
import pl.velvolin.activities.menu.MenuItemData;

/**
 * The rows of the main screen's menu.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(MenuItemData item);
    }

    private final OnItemClickListener listener;
    /**
     * Starts empty so the count is 0 before setItems; the list later given is kept, not copied.
     */
    private List<MenuItemData> items = new ArrayList<>();
    /** Counts shown beside entries, by item id (the unread messages beside Messages). */
    private final SparseIntArray badges = new SparseIntArray();

    public MenuAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<MenuItemData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setBadge(int itemId, int count) {
        badges.put(itemId, count);
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final MenuItemData item = items.get(position);
        // A missing id reads as 0, and counts of 0 or less show no suffix; for example Messages
        // with 3 shows as Messages (3).
        int badge = badges.get(item.getItemId());
        holder.title.setText(badge > 0 ? item.getTitle() + " (" + badge + ")" : item.getTitle());
        // Set both ways because rows are reused, so a bold row does not stay bold for the next
        // entry.
        holder.title.setTypeface(null, item.isHighlighted() ? Typeface.BOLD : Typeface.NORMAL);
        // Replaced on each bind so the reused row reports its current entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ItemHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.menu_item_title);
        }
    }
}
