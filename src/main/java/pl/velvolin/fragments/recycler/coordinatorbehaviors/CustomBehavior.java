/*
 * Shrinks and fades its child away when a vertical nested scroll moves content forward, and grows
 * it back when the scroll reverses. onStartNestedScroll opts in to vertical scrolls only.
 * onNestedScroll then picks hide or show from the sign of dyConsumed. The animating flag, set by
 * the hide animation's listener, stops a second hide from starting while one is running.
 */
package pl.velvolin.fragments.recycler.coordinatorbehaviors;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

public class CustomBehavior extends CoordinatorLayout.Behavior<View> {

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * True only while a hide runs. The show path does not check it, but during a hide the view is
     * still VISIBLE, so no show can start until the hide ends.
     */
    private boolean animating = false;

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBehavior() {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // The value returned here decides whether onNestedScroll is called at all for this
        // gesture.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // A positive dyConsumed means the target scrolled forward. For example, dyConsumed = 12
        // with a visible child starts a hide, while -12 with a hidden child starts a show.
        if (dyConsumed > 0 && !animating && child.getVisibility() == View.VISIBLE) {
            hideView(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            showView(child);
        }
    }

    private void hideView(final View view) {
        ViewCompat.animate(view)
                .scaleX(0)
                .scaleY(0)
                .alpha(0)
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
                        // INVISIBLE, not GONE: CoordinatorLayout passes nested scrolls only to children not GONE.
                        view.setVisibility(View.INVISIBLE);
                    }
                }).start();
    }

    private void showView(View view) {
        // Visibility is restored before animating so the scale and fade from 0 to 1 can be seen.
        // The null listener detaches the hide listener so this animation does not change animating
        // or visibility.
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view)
                .scaleX(1)
                .scaleY(1)
                .alpha(1)
                .setInterpolator(interpolator)
                .withLayer()
                .setListener(null)
                .start();
    }
}
