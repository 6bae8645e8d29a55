/*
 * Moves its child up to stay clear of the view named by its layout_anchor attribute, instead of
 * letting CoordinatorLayout anchor it. The attribute constructor reads the anchor id.
 * layoutDependsOn clears the child's layout anchor and declares the matching view a dependency.
 * Each change of that view recomputes the child's translation from all overlapping dependencies.
 * lastTranslation remembers the last applied value so unchanged layouts do no work.
 */
package pl.velvolin.fragments.recycler.coordinatorbehaviors;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.velvolin.AppResources;

public class TrackDependantBehavior extends CoordinatorLayout.Behavior<View> {

    private float lastTranslation;
    /**
     * The id from layout_anchor, read only in the attribute constructor.
     */
    private int anchorId;


    public TrackDependantBehavior() {
        super();
    }

    public TrackDependantBehavior(Context context, AttributeSet attrs) {
        super();
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableResources.CoordinatorLayout_LayoutParams);
        anchorId = a.getResourceId(AppResources.StyleableResources.CoordinatorLayout_LayoutParams_layout_anchor, View.NO_ID);
        a.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) layoutParams;
            // Clearing the anchor on every call keeps CoordinatorLayout from placing the child by
            // it, leaving position to the translation set by this behavior.
            lp.setAnchorId(View.NO_ID);
        }
        return dependency.getId() == anchorId;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency.getId() == anchorId) {
            updateTranslation(parent, child, dependency);
        }
        return false;
    }

    private void updateTranslation(CoordinatorLayout parent, View child, View dependency) {
        final float translationY = computeOverlapTranslation(parent, child);
        if (translationY != lastTranslation) {
            // Cancels any running animation on the child so it cannot overwrite the new value.
            ViewCompat.animate(child).cancel();

            // A jump equal to the dependency's full height is animated, for example from 0 to -48
            // with a 48-pixel view. Smaller steps are applied at once, so the child follows the
            // dependency as it moves.
            if (Math.abs(translationY - lastTranslation) == dependency.getHeight()) {
                ViewCompat.animate(child).translationY(translationY);
            } else {
                ViewCompat.setTranslationY(child, translationY);
            }

            lastTranslation = translationY;
        }
    }

    private float computeOverlapTranslation(CoordinatorLayout parent, View child) {
        float minOffset = 0.f;
        final List<View> dependencies = parent.getDependencies(child);
        for (int i = 0, z = dependencies.size(); i < z; i++) {
            View view = dependencies.get(i);
            if (parent.doViewsOverlap(child, view)) {
                // For a 48-pixel view at translation 0 this gives -48. The minimum over all
                // overlapping views, capped at 0, lifts the child above the highest one.
                final float offset = ViewCompat.getTranslationY(view) - view.getHeight();

                minOffset = Math.min(minOffset, offset);
            }
        }
        return minOffset;
    }
}
