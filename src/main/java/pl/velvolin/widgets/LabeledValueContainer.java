/*
 * Vertical layout that inflates a caption text view and a value text view. It fills them from XML
 * attributes, including a value text size, and lets callers replace either text later by string
 * resource or plain string.
 */
package pl.velvolin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.norravia.android.util.DimensionUtils;
import pl.velvolin.AppResources;

public class LabeledValueContainer extends LinearLayout {

    private TextView captionView;
    private TextView valueView;

    /**
     * Every constructor calls init; the setters below rely on the views found there.
     */
    public LabeledValueContainer(Context context) {
        super(context);
        init(context, null);
    }

    public LabeledValueContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LabeledValueContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        // attachToRoot is true, so the inflated children sit directly in this layout and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(AppResources.Layouts.container_label_with_value, this, true);

        // Both style arguments are 0, so the defStyleAttr given to the three-argument constructor
        // has no effect on these attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableResources.LabelValueContainer, 0,0);

        String caption = typedArray.getString(AppResources.StyleableResources.LabelValueContainer_lvcontainer_caption_text);
        String value = typedArray.getString(AppResources.StyleableResources.LabelValueContainer_lvcontainer_value_text);

        captionView = (TextView) findViewById(AppResources.IdResources.text_caption);
        valueView = (TextView) findViewById(AppResources.IdResources.text_value);

        captionView.setText(caption);
        valueView.setText(value);

        // 17 converted to pixels is the fallback when XML gives no value size. getDimension also
        // returns pixels, which is why setTextSize uses COMPLEX_UNIT_PX rather than sp.
        float defaultTextSize = DimensionUtils.toPixels(17, context);
        float valueFontSize = typedArray.getDimension(AppResources.StyleableResources.LabelValueContainer_lvcontainer_value_size, defaultTextSize);

        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueFontSize);

        // Returns the TypedArray for reuse. Every attribute read above must come before this call.
        typedArray.recycle();
    }

    public void setCaption(@StringRes int captionStringId) {
        captionView.setText(captionStringId);
    }

    public void setCaption(String captionText) {
        captionView.setText(captionText);
    }

    public void setValueText(@StringRes int valueStringId) {
        valueView.setText(valueStringId);
    }

    public void setValueText(String valueText) {
        valueView.setText(valueText);
    }


}
