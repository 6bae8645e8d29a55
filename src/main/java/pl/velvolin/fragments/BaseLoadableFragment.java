/*
 * Base for screens that load data. onCreateView either takes a subclass's own view from createView
 * or inflates the shared layout and puts createContentView's result in its content frame. Once the
 * view exists, restoreState and then initAndLoad run, and the retry button runs clearState and
 * initAndLoad again. Subclasses switch the loading, error and content views through the show and
 * hide methods while their data comes in.
 */
package pl.velvolin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import pl.norravia.android.util.ViewUtils;
import pl.velvolin.R;

/**
 * A screen part that loads its data first: it shows a spinner while loading, an error with a
 * retry button on failure, and the content once loaded.
 */
public abstract class BaseLoadableFragment extends Fragment {
    protected boolean isLoading;
    protected boolean hasError;

    private View loadingView;
    private View errorView;
    private FrameLayout contentView;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle state);

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle state);

    public abstract void startLoading();

    public abstract void clearState();

    public abstract void initAndLoad();

    public void restoreState(Bundle state) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View own = createView(inflater, container, savedInstanceState);
        // A non-null view from createView is returned as it is, and the standard layout is not
        // inflated.
        if (own != null) {
            return own;
        }
        View view = inflater.inflate(R.layout.fragment_loadable, container, false);
        loadingView = view.findViewById(R.id.loadable_progress);
        errorView = view.findViewById(R.id.loadable_error);
        contentView = (FrameLayout) view.findViewById(R.id.loadable_content);
        // The content frame is passed as the container so the subclass can inflate against it; a
        // null result leaves the frame empty.
        View content = createContentView(inflater, contentView, savedInstanceState);
        if (content != null) {
            contentView.addView(content);
        }
        view.findViewById(R.id.loadable_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is cleared before reloading, so a retry starts like a first load.
                clearState();
                initAndLoad();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state is restored before initAndLoad so the first load can use it; this runs every
        // time the view is created.
        restoreState(savedInstanceState);
        initAndLoad();
    }

    public void showLoading() {
        ViewUtils.setVisible(loadingView, true);
        ViewUtils.setVisible(contentView, false);
    }

    /**
     * Hiding the spinner does not show the content again; that is showContent's job.
     */
    public void hideLoading() {
        ViewUtils.setVisible(loadingView, false);
    }

    public void showContent() {
        ViewUtils.setVisible(contentView, true);
    }

    public void showError() {
        ViewUtils.setVisible(errorView, true);
        ViewUtils.setVisible(contentView, false);
    }

    public void hideError() {
        ViewUtils.setVisible(errorView, false);
    }
}
