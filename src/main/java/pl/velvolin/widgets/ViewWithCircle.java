/*
 * Draws a step marker: a circle near the top, a vertical line from the top edge down to the
 * circle, and another from the circle to the bottom edge. Colour, top margin, radius and stroke
 * width come from XML attributes. setModeTop drops the top line, setModeBottom drops the bottom
 * one, and setModeSingle drops both. setFinished switches the circle between an outline and a
 * filled circle with a check bitmap centred in it. onSizeChanged caches the size that onDraw uses
 * for centring and for the bottom line's length.
 */
package pl.velvolin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import pl.norravia.android.util.DimensionUtils;
import pl.velvolin.AppResources;

/**
 * View with circle inside of it, joined by vertical lines above and below
 * unless the set*Mode methods turn them off.
 * All set* methods should be called before the view is drawn.
 */
public class ViewWithCircle extends View {

    /**
     * These defaults are overwritten in init. The attribute fallbacks are 0 for the margin, 10
     * converted to pixels for the radius, and 15 pixels for the stroke.
     */
    private float topMargin = 25;
    private float circleRadius = 25;
    private float strokeWidth = 15;

    private boolean highlighted = false;
    private boolean isTop = false;
    private boolean isBottom = false;

    private Paint linePaint;
    private Paint circlePaint;

    /**
     * When true, the circle is filled and the bitmap is drawn. init sets it to true.
     */
    private boolean finished;

    private int viewWidth;
    private int viewHeight;

    private Bitmap bitmap;
    public ViewWithCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ViewWithCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableResources.ViewWithCircle, 0,0);

        float defaultRadius = DimensionUtils.toPixels(10, context);

        int color = typedArray.getColor(AppResources.StyleableResources.ViewWithCircle_vwc_stroke_color, Color.BLACK);
        float topMargin = typedArray.getDimension(AppResources.StyleableResources.ViewWithCircle_vwc_top_margin, 0);
        float circleRadius = typedArray.getDimension(AppResources.StyleableResources.ViewWithCircle_vwc_circle_radius, defaultRadius);
        // Assigned before the paints are built, because both paints take this stroke width.
        this.strokeWidth = typedArray.getDimension(AppResources.StyleableResources.ViewWithCircle_vwc_stroke_width, 15);

        linePaint = new Paint();
        linePaint.setStrokeWidth(strokeWidth);

        circlePaint = new Paint();
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);

        // setFinished and setStrokeColor use both paints, so they must run after the paints exist.
        // Passing true here replaces the STROKE style set just above with FILL_AND_STROKE.
        setFinished(true);
        setStrokeColor(color);
        this.topMargin = topMargin;
        this.circleRadius = circleRadius;

        bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableResources.route_check_white);
    }

    public void setModeTop() {
        isTop = true;
        isBottom = false;
    }

    public void setModeMiddle() {
        isTop = false;
        isBottom = false;
    }

    public void setModeBottom() {
        isTop = false;
        isBottom = true;
    }

    public void setModeSingle() {
        isTop = true;
        isBottom = true;
    }


    public void setFinished(boolean finished){
        this.finished = finished;
        if(finished){
            circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        else{
            circlePaint.setStyle(Paint.Style.STROKE);

        }
    }

    public void setStrokeColor(int strokeColor){
        linePaint.setColor(strokeColor);
        circlePaint.setColor(strokeColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Uses integer division, so an odd width is rounded down; for example, a width of 51 gives
        // 25.
        int centerX = viewWidth/2;
        float strokeHalf = strokeWidth /2; // to draw line in a center of this width

        // top line
        if (!isTop) {
            // The circle's centre is at topMargin + radius + strokeHalf, so this line ends at the
            // circle's top edge, topMargin + strokeHalf.
            canvas.drawLine(centerX, 0, centerX, topMargin + strokeHalf, linePaint);
        }

        // bottom line
        if (!isBottom) {
            // Starts at the circle's bottom edge. For example, margin 0, radius 30 and stroke 16
            // give centre 38, top edge 8 and bottom edge 68.
            canvas.drawLine(centerX, topMargin + circleRadius + (circleRadius) + strokeHalf, centerX, viewHeight, linePaint);
        }

        float circleCenterYPosition = topMargin + circleRadius + strokeHalf;
        canvas.drawCircle(centerX, circleCenterYPosition, circleRadius, circlePaint);

        if(finished){
           // Half the bitmap's width and height are taken with integer division and subtracted
           // from the circle centre, which puts the check in the middle of the circle. linePaint
           // is only used here as the drawing paint.
           float xPos = centerX - (bitmap.getWidth()/2);
           float yPos = circleCenterYPosition - (bitmap.getHeight()/2);
            canvas.drawBitmap(bitmap, xPos, yPos, linePaint);
        }
    }
}
