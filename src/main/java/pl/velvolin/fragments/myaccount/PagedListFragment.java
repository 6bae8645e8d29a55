/*
 * Base for server lists paged from 1. Subclasses supply four things: how to fetch a page, how to
 * pull its items, whether more pages follow, and the adapter over the shared items list. At most
 * one LoadTask runs at a time, because a new load cancels the running one. A cancelled AsyncTask
 * never reaches onPostExecute, so the cancelled task's page is dropped. onLoaded merges each
 * finished page into items and updates the empty view.
 */
package pl.velvolin.fragments.myaccount;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.velvolin.R;


import retrofit.RetrofitError;

/**
 * A list of the user's things from the server, page by page: the next page loads when the end
 * is reached, and the list is loaded again whenever the screen comes back.
 */
public abstract class PagedListFragment<T, P> extends Fragment {

    /**
     * Shared with the subclass's adapter; changed only in onLoaded, on the main thread.
     */
    protected final List<T> items = new ArrayList<>();
    /**
     * The last page that loaded successfully; scrolling to the end loads page + 1.
     */
    protected int page;
    protected boolean hasNextPage;
    /**
     * True when the last load produced no item list, either from a RetrofitError or from itemsOf
     * returning null.
     */
    protected boolean loadFailed;

    /**
     * The running load, or null; the scroll listener checks it so it does not start a second one.
     */
    private LoadTask loadTask;
    private TextView emptyView;

    /**
     * One page; runs off the main thread.
     */
    protected abstract P loadPage(int pageToLoad);

    /**
     * The page's items; null when the answer holds none.
     */
    protected abstract List<T> itemsOf(P response);

    protected abstract boolean hasMorePages(P response);

    protected abstract BaseAdapter getListAdapter();

    protected void onListCreated(ListView list) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_list, container, false);
        emptyView = (TextView) view.findViewById(R.id.my_list_empty);
        ListView list = (ListView) view.findViewById(R.id.my_list);
        list.setAdapter(getListAdapter());
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
                // Fires when the last row is visible. For example, with 20 rows, the first visible
                // at 12 and 8 visible, 12 + 8 >= 20 loads the next page. totalCount > 0 keeps an
                // empty list from paging before page 1 has arrived.
                if (totalCount > 0 && firstVisible + visibleCount >= totalCount && loadTask == null && hasNextPage) {
                    load(page + 1);
                }
            }
        });
        onListCreated(list);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return starts over at page 1 and cancels any page still loading.
        load(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Cancelled so that onLoaded never runs for a fragment that is already destroyed.
            loadTask.cancel(true);
        }
    }

    protected void load(int pageToLoad) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadTask(pageToLoad);
        loadTask.execute();
    }

    private void onLoaded(P response, int loadedPage) {
        loadTask = null;
        List<T> loaded = response == null ? null : itemsOf(response);
        // A failure keeps page and hasNextPage as they were, so reaching the end again retries the
        // same page.
        loadFailed = loaded == null;
        if (loadedPage == 1) {
            // Page 1 replaces the list even when it failed, so a failed reload shows an empty list
            // with the error text.
            items.clear();
        }
        if (!loadFailed) {
            page = loadedPage;
            hasNextPage = hasMorePages(response);
            items.addAll(loaded);
        }
        getListAdapter().notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setText(loadFailed ? R.string.my_list_error : R.string.my_list_empty);
            // The text is set first so that an empty list tells a failed load apart from a list
            // with nothing in it.
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, P> {
        private final int pageToLoad;

        LoadTask(int pageToLoad) {
            this.pageToLoad = pageToLoad;
        }

        @Override
        protected P doInBackground(Void... voids) {
            try {
                return loadPage(pageToLoad);
            } catch (RetrofitError e) {
                // Only network errors become a failed load; other exceptions are not caught here.
                return null;
            }
        }

        @Override
        protected void onPostExecute(P response) {
            onLoaded(response, pageToLoad);
        }
    }
}
