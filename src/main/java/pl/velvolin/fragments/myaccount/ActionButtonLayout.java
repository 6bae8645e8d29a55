/*
 * Compound view that inflates an icon and a label into itself and lets callers set the label text,
 * the icon image, the icon's color filter and the icon's background. Each constructor themes the
 * layout with the action-layout style before inflating the children.
 */
package pl.velvolin.fragments.myaccount;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.velvolin.R;

public class ActionButtonLayout extends LinearLayout {

    protected ImageView icon;
    protected TextView label;

    public ActionButtonLayout(Context context) {
        // The style wrapper applies only to this layout's own attributes; initViews inflates the
        // children with the caller's unwrapped context and its theme.
        super(new ContextThemeWrapper(context, R.style.myAdActionLayoutStyle));
        initViews(context);
    }

    public ActionButtonLayout(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.myAdActionLayoutStyle), attrs);
        initViews(context);
    }

    @TargetApi(11)
    public ActionButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        // Themed with the style like the other constructors; the caller's defStyle is passed on.
        super(new ContextThemeWrapper(context, R.style.myAdActionLayoutStyle), attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.my_ad_button_layout, this);
        icon = (ImageView) findViewById(R.id.icon);
        label = (TextView) findViewById(R.id.label);
    }

    public void setTitle(String title) {
        label.setText(title);
    }

    public void setIcon(int icon) {
        this.icon.setImageResource(icon);
    }

    public void setIconColorFilter(int color){
        this.icon.setColorFilter(color);
    }

    /**
     * Sets the background drawable of the icon view, not of the whole layout.
     */
    public void setButtonBg(int icon) {
        this.icon.setBackgroundResource(icon);
    }

}
