/*
 * Holds the views of one photo tile and switches them between upload states: waiting in a queue,
 * starting, progress percentage, success with the photo's number, and failure with a retry icon.
 * Each show method records the matching state and sets the progress text, indicator, retry message
 * and overlay for its look. showProgress only updates the progress text, so it relies on
 * showStartUploading or showWaiting having made that text visible first. Dimensions and the error
 * color are read once in the constructor.
 */
package pl.velvolin.fragments.postad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pl.norravia.android.images.ImageLoaderTask;
import pl.norravia.android.images.ImageRotation;
import pl.norravia.android.util.AsyncTaskHelper;
import pl.velvolin.R;

class PhotoViewHolder {
    protected enum ViewHolderState {
        None,
        StartUploading,
        InProgress,
        WaitingInQueue,
        EndSuccessfully,
        EndWithFail
    }
    public ViewGroup itemView;
    public ImageView photo;
    public TextView progress;
    public TextView indicator;
    public TextView retryMessage;
    public View backgroundOverlay;

    private ViewHolderState state = ViewHolderState.None;

    /**
     * Pixel sizes and a color read once from resources; boxSize is the target size for loading the
     * image, and the widths size the indicator for the success circle and the refresh icon.
     */
    private int boxSize;
    private float indicatorTextSize;
    private int indicatorCircleWidth;
    private int refreshWidth;
    private int errorBgColor;

    public PhotoViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and itemView is not yet
        // added to it.
        ViewGroup item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.scrollitem_photo, parent, false);
        itemView = item;
        photo = (ImageView) item.findViewById(R.id.image);
        progress = (TextView) item.findViewById(R.id.progress);
        progress.setVisibility(View.INVISIBLE);
        indicator = (TextView) item.findViewById(R.id.indicator);
        retryMessage = (TextView) item.findViewById(R.id.retry_message);
        backgroundOverlay = item.findViewById(R.id.background_overlay);
        itemView.setClickable(true);

        Resources resources = context.getResources();
        boxSize = resources.getDimensionPixelSize(R.dimen.photo_box_size);
        indicatorTextSize = resources.getDimension(R.dimen.photo_indicator_text_small);
        indicatorCircleWidth = resources.getDimensionPixelSize(R.dimen.photo_indicator_circle_width);
        refreshWidth = resources.getDimensionPixelSize(R.dimen.photo_indicator_refresh_width);
        errorBgColor = ContextCompat.getColor(context, R.color.photo_error_red_bg);
    }

    public void loadImage(String url, ImageRotation imageRotation) {
        // Loads the image asynchronously into the photo view at boxSize with the given rotation;
        // the task receives no string parameters.
        AsyncTaskHelper.execute(new ImageLoaderTask(photo, url, boxSize, imageRotation), new String[0]);
    }

    public void showStartUploading() {
        state = ViewHolderState.StartUploading;
        progress.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.INVISIBLE);
        retryMessage.setVisibility(View.GONE);
        backgroundOverlay.setVisibility(View.GONE);

        progress.setTextSize(1);
        progress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        progress.setCompoundDrawablePadding(0);

        // The size is given in raw pixels because getDimension already returned indicatorTextSize
        // in pixels.
        progress.setTextSize(TypedValue.COMPLEX_UNIT_PX, indicatorTextSize);
        progress.setText(R.string.photos_sending);

        // Long clicks are disabled while the upload starts.
        itemView.setOnLongClickListener(null);
    }

    public void showProgress(double percent) {
        state = ViewHolderState.InProgress;
        progress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // percent is a fraction: 0.427 gives (int) 42.7 = 42, shown as 42%, so values are
        // truncated, not rounded.
        progress.setText(String.valueOf((int) (percent * 100)) + "%");
        progress.setTextSize(TypedValue.COMPLEX_UNIT_PX, indicatorTextSize);
    }

    public void showSuccess(int position) {
        state = ViewHolderState.EndSuccessfully;
        retryMessage.setVisibility(View.GONE);

        indicator.setVisibility(View.VISIBLE);
        indicator.setWidth(indicatorCircleWidth);
        indicator.setHeight(indicatorCircleWidth);

        progress.setVisibility(View.INVISIBLE);
        // position is zero-based, so position 0 shows 1.
        indicator.setText(String.valueOf(position + 1));
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, indicatorTextSize);
        indicator.setBackgroundResource(R.drawable.add_photo_indicator_circle_green);
        indicator.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        indicator.setCompoundDrawablePadding(0);

        backgroundOverlay.setVisibility(View.GONE);
    }

    public void showFailed() {
        state = ViewHolderState.EndWithFail;
        retryMessage.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);
        // The indicator is resized to the refresh icon, and text size 1 with null text leaves only
        // the top drawable visible.
        indicator.setWidth(refreshWidth);
        indicator.setHeight(refreshWidth);
        indicator.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.refresh, 0, 0);
        indicator.setCompoundDrawablePadding(0);
        indicator.setTextSize(1);
        indicator.setText(null);
        indicator.setVisibility(View.VISIBLE);
        indicator.setBackgroundColor(Color.TRANSPARENT);
        backgroundOverlay.setVisibility(View.VISIBLE);
        backgroundOverlay.setBackgroundColor(errorBgColor);
    }

    public void showWaiting() {
        state = ViewHolderState.WaitingInQueue;
        // Plain clicks are removed while the photo waits in the queue.
        itemView.setOnClickListener(null);
        progress.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.INVISIBLE);
        retryMessage.setVisibility(View.GONE);
        backgroundOverlay.setVisibility(View.GONE);
        progress.setText(null);
        progress.setTextSize(1);
        // While waiting, the hourglass drawable with empty text takes the place of the percentage.
        progress.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hourglass, 0, 0);
        progress.setCompoundDrawablePadding(0);
    }
}
