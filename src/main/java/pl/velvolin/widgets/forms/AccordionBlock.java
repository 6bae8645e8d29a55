/*
 * Builds a block from an inflated layout with a title, an expand icon and a content container, and
 * children added through addView go into that container. Clicks on the title or icon share one
 * listener that toggles the container through expand and collapse. Each of these shows or hides it
 * via ViewAnimations and, when SdkVersions.isHoneycombOrLater() is true, turns the icon by 180
 * degrees over 250 ms. Expanded state is read from the container's visibility rather than stored
 * in a field. The openable flag decides whether a click may collapse the block and whether the
 * icon is shown.
 */
package pl.velvolin.widgets.forms;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.norravia.android.util.SdkVersions;
import pl.norravia.android.util.ViewAnimations;
import pl.velvolin.AppResources;

/**
 * Block of views (title + expandable content).
 */
public class AccordionBlock extends LinearLayout {

    /**
     * Block title view.
     */
    protected TextView titleView;

    /**
     * Expand/collapse icon.
     */
    protected ImageView expandIcon;


    /**
     * Collapsible container for content.
     */
    protected LinearLayout container;

    /**
     * Whether a click may close the block.
     */
    protected boolean openable = true;

    /**
     * Unlike the other constructors this one skips readAttributes; every constructor ends with
     * inflateLayout, so the title, icon and container are bound once construction returns.
     */
    public AccordionBlock(Context context) {
        super(context);
        inflateLayout();
    }

    public AccordionBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        inflateLayout();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AccordionBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        inflateLayout();
    }

    /**
     * Inflates straight into this block and then binds the fields; bindViews has to follow
     * inflation because findViewById only finds views already attached.
     */
    protected void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(AppResources.Layouts.widget_form_accordion_block, this, true);
        bindViews();
    }

    protected void bindViews() {
        expandIcon =(ImageView) findViewById(AppResources.IdResources.more);
        titleView = (TextView) findViewById(AppResources.IdResources.blockTitle);
        container = (LinearLayout) findViewById(AppResources.IdResources.container);

        // A click on the title or icon acts on container visibility: a visible container is hidden
        // via collapse(false) only while openable; otherwise expand(false) shows it, which leaves
        // a visible block visible.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExpanded() && openable) {
                    collapse(false);
                } else {
                    expand(false);
                }
            }
        };

        expandIcon.setOnClickListener(listener);
        titleView.setOnClickListener(listener);
    }

    /**
     * The container's visibility is the only expanded state, so anything else that changes its
     * visibility also changes what the next click does.
     */
    public boolean isExpanded() {
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * @param openable whether a click may close the block; when false the icon is hidden.
     */
    public void setIsOpenable(boolean openable){
        this.openable = openable;
        if (!openable){
            expandInstantly();
        }
        expandIcon.setVisibility(openable ? VISIBLE : GONE);
    }



    /**
     * The animated branch always starts the icon rotation at 0 degrees, even if the icon is
     * already turned to 180.
     */
    public void expand(boolean instant) {
        if (!instant) {
            ViewAnimations.show(container);
            if (SdkVersions.isHoneycombOrLater()) {
                AnimatorSet expandIconAnimatorSet = new AnimatorSet();
                expandIconAnimatorSet.setInterpolator(new DecelerateInterpolator());
                expandIconAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(expandIcon, "rotation", 0, 180)
                );
                expandIconAnimatorSet.setDuration(250).start();
            }
        }
    }

    protected void expandInstantly() {
        expand(true);
    }

    /**
     * Animated path hides the container and turns the icon back from 180 to 0 degrees, mirroring
     * expand(false).
     */
    protected void collapse(boolean instant) {
        if (!instant) {
            ViewAnimations.hide(container);
            if (SdkVersions.isHoneycombOrLater()) {
                AnimatorSet collapseIconAnimatorSet = new AnimatorSet();
                collapseIconAnimatorSet.setInterpolator(new DecelerateInterpolator());
                collapseIconAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(expandIcon, "rotation", 180, 0)
                );
                collapseIconAnimatorSet.setDuration(250).start();
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // no custom attributes are read
    }

    /**
     * Redirects single-argument addView calls into the content container instead of this layout;
     * container is set only after bindViews has run.
     */
    @Override
    public void addView(View child) {
        container.addView(child);
    }
    
    /**
     * Clears only the content container, so the title and icon stay in place.
     */
    @Override
    public void removeAllViews(){
        container.removeAllViews();
    }

    public void setTitle(String title) {
        if(titleView != null) {
            titleView.setText(title);
        }
    }
    
    /**
     * Unlike setTitle, this reads titleView without a null check.
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

}
