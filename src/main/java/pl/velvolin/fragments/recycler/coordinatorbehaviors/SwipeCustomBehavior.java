/*
 * Slides its child out in its set direction, and slides the app's toolbar container up off screen,
 * when a vertical nested scroll moves forward. Both slide back when the scroll reverses or when
 * the list returns near its top. onNestedScroll finds the toolbar once in the root view and caches
 * it, then skips all hiding and showing while isListAtTop reports the list is near the top.
 * onStopNestedScroll repeats that check so views are restored once scrolling ends. Both animations
 * share the animating flag, and swipeEnabled controls only the child, not the toolbar.
 */
package pl.velvolin.fragments.recycler.coordinatorbehaviors;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import pl.velvolin.AppResources;

public class SwipeCustomBehavior extends CoordinatorLayout.Behavior<View> {

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Looked up on the first nested scroll and kept. It stays null if the root view has no such
     * id, and every toolbar step is then skipped.
     */
    protected View toolbar;
    /**
     * Which way the child leaves: DOWN moves it down by its own height, UP moves it up by its
     * height.
     */
    protected Direction direction = Direction.DOWN;
    protected boolean swipeEnabled = true;
    /**
     * Set by slideOut's listener while a slide-out of either the child or the toolbar runs, so
     * further forward scroll events cannot start another hide.
     */
    private boolean animating = false;

    public SwipeCustomBehavior(Context context, AttributeSet attrs) {
        super();
    }

    public SwipeCustomBehavior() {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // The result is ignored. The call is made for its side effect of sliding views back when
        // scrolling stops near the top.
        isListAtTop(target, child);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (toolbar == null) {
            toolbar = child.getRootView().findViewById(AppResources.IdResources.toolbar_container);
        }
        if (!isListAtTop(target, child)) {
            if (dyConsumed > 0 && !animating) {
                if (swipeEnabled && child.getVisibility() == View.VISIBLE) {
                    slideOut(child, direction);
                }
                // This checks the child's visibility, not the toolbar's, so the toolbar is hidden
                // alongside a visible child even when swipeEnabled is false.
                if (toolbar != null && child.getVisibility() == View.VISIBLE) {
                    slideOut(toolbar, Direction.UP);
                }
            } else if (dyConsumed < 0) {
                if (swipeEnabled && child.getVisibility() != View.VISIBLE) {
                    slideIn(child, direction);
                }
                if (toolbar != null && toolbar.getVisibility() != View.VISIBLE) {
                    slideIn(toolbar, Direction.UP);
                }
            }
        }
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * Shows the child and the toolbar again while the list is scrolled near its top.
     * Returns true when the list is within the toolbar's height from the top.
     */
    private boolean isListAtTop(View target, View child) {
        boolean isScrolledUp = false;
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                isScrolledUp = llm.findFirstVisibleItemPosition() == 0;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) layoutManager;
                try {
                    // Only the first span's first visible position is checked. Passing null lets
                    // the layout manager allocate the result array.
                    isScrolledUp = slm.findFirstVisibleItemPositions(null)[0] == 0;
                } catch (Exception e) {
                }
            }
            if (isScrolledUp) {
                // The negated top of the first laid-out child. For example, a child at top -40
                // gives an offset of 40, which counts as near the top with a 56-pixel toolbar.
                int scrollOffset = -recyclerView.getChildAt(0).getTop();
                if (toolbar != null && scrollOffset < toolbar.getHeight()) {
                    // Views are slid back only when the child is hidden. A hidden toolbar next to
                    // a visible child is not restored by this path.
                    if (child.getVisibility() != View.VISIBLE) {
                        slideIn(child, direction);
                        slideIn(toolbar, Direction.UP);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private void slideOut(final View view, Direction direction) {
        int height = view.getHeight();
        // For DOWN the view moves by plus its height, for example 120 pixels down. For UP it moves
        // by minus its height, for example -56 up.
        int translationDistance = direction == Direction.UP ? -view.getHeight() : height;
        ViewCompat.animate(view)
                .translationY(translationDistance)
                .setInterpolator(interpolator)
                .withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animating = false;
                        // Set to GONE after the slide finishes, so the view also gives up its
                        // layout space.
                        view.setVisibility(View.GONE);
                    }
                }).start();
    }

    private void slideIn(View view, Direction direction) {
        // Made visible first, then animated back to translation 0, which undoes either slide
        // direction. The listener is cleared so this animation does not touch animating or
        // visibility.
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view)
                .translationY(0)
                .setInterpolator(interpolator)
                .withLayer()
                .setListener(null)
                .start();
    }

    enum Direction {
        UP,
        DOWN
    }
}
