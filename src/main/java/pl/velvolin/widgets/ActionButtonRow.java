/*
 * Turns ActionButtonLayout into a row with an icon and a label. Each constructor wraps the context
 * in a fixed style before calling the parent. initViews then discards whatever the parent created
 * and inflates the row layout. The overridden setters write only to the two views found there, so
 * they depend on initViews having run.
 */
package pl.velvolin.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.TextView;

import pl.velvolin.AppResources;
import pl.velvolin.fragments.myaccount.ActionButtonLayout;

public class ActionButtonRow extends ActionButtonLayout{

    protected TextView rowLabel;
    protected ImageView rowIcon;

    public ActionButtonRow(Context context) {
        // The style is applied as a theme for the parent's construction. initViews still receives
        // the caller's unwrapped context.
        super(new ContextThemeWrapper(context, AppResources.StyleResources.myAdActionLayoutStyle));

        initViews(context);
    }

    public ActionButtonRow(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, AppResources.StyleResources.myAdActionLayoutStyle), attrs);

        initViews(context);
    }

    @TargetApi(11)
    public ActionButtonRow(Context context, AttributeSet attrs, int defStyleAttr) {
        // Themed with the style like the other constructors; the caller's defStyleAttr is passed
        // on.
        super(new ContextThemeWrapper(context, AppResources.StyleResources.myAdActionLayoutStyle), attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The row's own views replace the parent layout's.
        removeAllViews();
        // inflate attaches the row layout to this view, so the findViewById calls below search the
        // new children.
        inflate(context, AppResources.Layouts.action_button_row, this);
        rowIcon = (ImageView)findViewById(AppResources.IdResources.icon);
        rowLabel = (TextView)findViewById(AppResources.IdResources.label);
    }

    @Override
    public void setTitle(String title) {
        rowLabel.setText(title);
    }

    @Override
    public void setIcon(int resourceId) {
        rowIcon.setImageResource(resourceId);
    }


    @Override
    public void setIconColorFilter(int color){ rowIcon.setColorFilter(color); }

    @Override
    public void setButtonBg(int resourceId){ rowIcon.setBackgroundResource(resourceId); }
}
