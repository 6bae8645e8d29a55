/*
 * Decodes an image file on a background thread. It first reads only the bounds to choose a
 * power-of-two sample size, then rotates the decoded bitmap if needed. onPostExecute puts the
 * bitmap into the view if that view still exists.
 */
package pl.norravia.android.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes a local image scaled down to about the given size, turns it by the rotation and shows it
 * in the view.
 */
public class ImageLoaderTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Held weakly so a running task doesn't keep a closed screen's view alive.
     */
    private final WeakReference<ImageView> view;
    private final String path;
    private final int size;
    private final ImageRotation rotation;

    public ImageLoaderTask(ImageView view, String path, int size, ImageRotation rotation) {
        this.view = new WeakReference<>(view);
        this.path = path;
        this.size = size;
        this.rotation = rotation;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the next doubling would drop the shorter side below size.
        // For example, 4000x3000 with size 500: 3000/2=1500, then 3000/4=750, then 3000/8=375 <
        // 500. The sample size stops at 4, giving a 1000x750 bitmap. A size of 0 or less keeps
        // full resolution.
        while (size > 0 && Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || rotation == null || rotation == ImageRotation.Degrees_0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation.getValue());
        // Filtering smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = view.get();
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
