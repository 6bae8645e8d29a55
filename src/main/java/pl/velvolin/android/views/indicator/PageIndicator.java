/*
 * Registers itself as a text view on a ViewPager, rewrites its text from the pager's current page
 * and page count, and forwards every page event to one optional listener; each set replaces the
 * previous one.
 */
package pl.velvolin.android.views.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows which page of the pager is on ("2 / 5") and passes page changes on.
 */
public class PageIndicator extends TextView implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;

    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        // Sets the text at once instead of waiting for the first page event.
        update();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void update() {
        int count = pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
        // Zero-based page 1 of 5 shows 2 / 5; no adapter or no pages shows empty text.
        setText(count == 0 ? "" : (pager.getCurrentItem() + 1) + " / " + count);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The text is updated before the listener hears of the change.
        update();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        update();
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
