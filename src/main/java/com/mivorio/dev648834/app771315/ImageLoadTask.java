/*
 * Decodes one bundled asset image off the main thread in two passes: the first reads only the
 * bounds, and the second decodes at a power-of-two sample size chosen from the target size fixed
 * at construction. The result goes into the shared ImageCache before it is returned. onPostExecute
 * then shows it only if the view still exists and still carries this asset path as its tag. A read
 * or decode failure yields null, and nothing is shown.
 */
package com.mivorio.dev648834.app771315;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a bundled photo in the background, sampled down to the view's size, caches it, and
 * shows it on the view while the view's tag still names that photo.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * A weak reference, so a view that has left the screen can be collected while the decode runs.
     */
    private final WeakReference<ImageView> imageViewReference;
    private final String assetPath;
    private final Context context;
    private final int targetWidth;
    private final int targetHeight;

    public ImageLoadTask(final ImageView imageView, final String assetPath) {
        this.imageViewReference = new WeakReference<>(imageView);
        this.assetPath = assetPath;
        // The application context keeps the task from holding the activity.
        this.context = imageView.getContext().getApplicationContext();

        // A view without a fixed size fills at most the screen.
        final ViewGroup.LayoutParams params = imageView.getLayoutParams();
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The size is taken once, at construction; wrap or match values (zero or negative) fall
        // back to the screen size.
        targetWidth = params != null && params.width > 0 ? params.width : metrics.widthPixels;
        targetHeight = params != null && params.height > 0 ? params.height : metrics.heightPixels;
    }

    @Override
    protected BitmapDrawable doInBackground(final Void... params) {
        final AssetManager assets = context.getAssets();
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(assets, options);

            // The largest power of two that keeps both sides at least the target size
            options.inSampleSize = 1;
            // A 4000x3000 photo with a 900x700 target: halving to 2000x1500 passes, and so does
            // 1000x750, but 500 is below 900, so the sample is 4 and the decode is 1000x750. A
            // photo at or below the target keeps 1.
            while (options.outWidth / (options.inSampleSize * 2) >= targetWidth
                    && options.outHeight / (options.inSampleSize * 2) >= targetHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;

            // Opens the asset a second time, because the bounds pass consumed and closed its
            // stream; null means the data could not be decoded.
            final Bitmap bitmap = decode(assets, options);
            if (bitmap == null) {
                return null;
            }
            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            // Cached on the worker thread before delivery, so a later loadBitmap hits even if this
            // view was reused for another photo.
            ImageCache.getInstance(context).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(final AssetManager assets, final BitmapFactory.Options options) throws IOException {
        final InputStream in = assets.open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed in finally so the stream is released when decoding throws too.
            in.close();
        }
    }

    @Override
    protected void onPostExecute(final BitmapDrawable drawable) {
        final ImageView imageView = imageViewReference.get();
        // A reused view whose tag now names another photo keeps that photo; this drawable stays
        // cached for it.
        if (drawable != null && imageView != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
