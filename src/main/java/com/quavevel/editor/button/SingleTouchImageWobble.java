/*
 * Shows an image as a single-touch wobble. setImage reads a content Uri, downsamples the bitmap to
 * fit part of the free heap, and puts one BitmapDrawable at full alpha into the active, inactive
 * and current slots. fitToBounds derives the smallest scale that fits that drawable in the view,
 * allows up to ten times that scale, and centres the drawable. The bounds checks test pan offsets
 * against the scaled drawable, and scaleCentered clamps the scale and shifts offsets around the
 * touch point.
 */
package com.quavevel.editor.button;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.DeviceInfo;
import unnamed.RectTarget;
import unnamed.WobbleContainer;

public class SingleTouchImageWobble extends ParentSingleTouchWobbleView
{
    private final static Logger logger = Logger.getLogger(SingleTouchImageWobble.class.getName());

    /**
     * Passed to openAssetFileDescriptor in setImage, so the image is opened read-only.
     */
    private final String openMode = "r"; // file access indicator.
    private final int defaultAlpha = 255; // Opacity for a wobble.

    public SingleTouchImageWobble(Context context, AttributeSet attrs, int defStyle, WobbleContainer result, int baseWidth, int baseHeight)
    {
        super(context, attrs, defStyle, result, baseWidth, baseWidth, baseHeight);
        this.applyAlpha();
    }

    public SingleTouchImageWobble(Context context, AttributeSet attrs, WobbleContainer result, int baseWidth, int baseHeight)
    {
        super(context, attrs, result, baseWidth, baseWidth, baseHeight);
        this.applyAlpha();
    }

    public SingleTouchImageWobble(Context context, WobbleContainer result, int baseWidth, int baseHeight)
    {
        super(context, result, baseWidth, baseWidth, baseHeight);
        this.applyAlpha();
    }

    public SingleTouchImageWobble(Context context, WobbleContainer result, int baseLength, Uri imagePath)
    {
        // Both sizes before baseLength are zero here, and the image is loaded straight after. An
        // unreadable Uri makes openAssetFileDescriptor throw; that is logged as a warning, so the
        // view is still built with the drawable it already had.
        super(context, result, 0, 0, baseLength);
        this.applyAlpha();
        try {
            this.setImage(imagePath);
        }
        catch (IOException e) {
            logger.log(Level.WARNING, "File not found.", e.getStackTrace());
        }
    }

    /**
     * Takes the scaled drawable size as min and the view size as max. With a 500 view, a 300
     * drawable allows offsets 0 to 200, an 800 drawable allows -300 to 0, and equal sizes allow
     * only 0.
     */
    private boolean isBetween(float toTest, float min, float max)
    {
        float diff = max - min;
        float zero = Math.min(diff, 0);

        // Drawable smaller than the view.
        if (min < max)
        {
            return toTest >= 0 && toTest <= diff;
        }
        // Drawable larger than the view: the offset is negative.
        else return toTest >= zero && toTest <= 0;
    }

    private void applyAlpha()
    {
        // reset opacity to full.
        this.activeDrawable.setAlpha(this.defaultAlpha);
    }

    @Override
    protected void fitToBounds()
    {
        // The hit area covers the whole view. The scale first fits the width, then fits the height
        // if the scaled height would overflow. For a 400x600 view and an 800x400 image, 400/800 =
        // 0.5 and the height of 200 fits, so minFactor is 0.5, maxFactor is 5, offsetX is 0 and
        // offsetY is (600 - 200) / 2 = 200.
        this.setButtonChecker(new RectTarget(0, 0, this.viewWidth, this.viewHeight));

        // Fit the drawable inside the view.
        float divisorX, divisorY;

        float intrinsicHeight = currentDrawable.getIntrinsicHeight();
        float intrinsicWidth = currentDrawable.getIntrinsicWidth();

        divisorX = this.viewWidth / intrinsicWidth;
        this.minFactor = divisorX;

        if (minFactor * intrinsicHeight > this.viewHeight)
        {
            divisorY = this.viewHeight / intrinsicHeight;
            minFactor = divisorY;
        }

        this.maxFactor = 10.0f * this.minFactor;
        this.setRawScaleFactor(this.minFactor);

        this.offsetX = (this.viewWidth - (intrinsicWidth * this.getScaleFactor())) / 2;
        this.offsetY = (this.viewHeight - (intrinsicHeight * this.getScaleFactor())) / 2;

        if (this.offsetY < 0) this.offsetY = 0;
        if (this.offsetX < 0) this.offsetX = 0;
    }

    @Override
    boolean isXInBounds(float x)
    {
        return this.isBetween(x, currentDrawable.getIntrinsicWidth() * this.getScaleFactor(), this.getWidth());
    }

    @Override
    boolean isScalingSupported()
    {
        // Both DeviceInfo checks on the same feature id must pass; otherwise scaleCentered sets
        // the requested factor unchanged.
        return (DeviceInfo.getInstance().isSupported(11) && DeviceInfo.getInstance().isEnabled(11));
    }

    @Override
    boolean isYInBounds(float y)
    {
        return this.isBetween(y, currentDrawable.getIntrinsicHeight() * this.getScaleFactor(), this.getHeight());
    }

    @Override
    public void scaleCentered(float scaleFactor)
    {
        // With support, the current factor is clamped to [minFactor, maxFactor] and step is that
        // factor over the requested one; offsets move by (1 - step) times the touch offset. With a
        // clamped 1.5, a request of 1.0 and touchOffsetX 100, step is 1.5 and stepX is -50.
        if (!this.isScalingSupported())
        {
            this.setRawScaleFactor(scaleFactor);
        }
        else
        {
            this.setRawScaleFactor(Math.max(this.minFactor, Math.min(this.getScaleFactor(), this.maxFactor)));

            float step = this.getScaleFactor() / scaleFactor;
            float stepX = (1 - step) * this.touchOffsetX;
            float stepY = (1 - step) * this.touchOffsetY;

            this.moveTo(this.offsetX + stepX, this.offsetY + stepY, stepX, stepY);
        }
    }

    public void setImage(Uri imagePath) throws IOException
    {
        // Open a file pointer for reading.
        ContentResolver res = this.context.getContentResolver();
        // One read-only descriptor serves both decodes below and is closed after the second one.
        AssetFileDescriptor fileDescriptor = res.openAssetFileDescriptor(imagePath, this.openMode);

        // Measure Image
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, opts);

        // Set Scaling Ratio
        double imageWidth = opts.outWidth;
        double imageHeight = opts.outHeight;

        boolean landscape = imageWidth > imageHeight;
        double ratio = landscape ? imageWidth / imageHeight : imageHeight / imageWidth;

        // get target dimensions
        System.gc();
        Runtime run = Runtime.getRuntime();
        // Budget is half the free heap bytes, at four bytes a pixel. targetSide is the long side
        // of a box with that many pixels at the image's ratio, and the sample size is rounded up
        // so the decoded image fits in it. With 32,000,000 bytes free and a 4000x2000 image:
        // 4,000,000 * 2 gives a side of about 2828, and sample size ceil(4000/2828) = 2.
        double maxPixels = run.freeMemory() / 2 / 4;
        double targetSide = Math.sqrt(maxPixels * ratio);
        int sampleSize = (int) Math.ceil(landscape ? imageWidth / targetSide : imageHeight / targetSide);

        // Load Bitmap Scaled
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Values of one or less, as when the image already fits the budget, decode at full size.
        options.inSampleSize = sampleSize <= 1 ? 1 : sampleSize;
        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);

        // close the descriptor
        fileDescriptor.close();

        // Set Drawable 
        this.activeDrawable = new BitmapDrawable(bitmap);
        this.activeDrawable.setBounds(0, 0, this.activeDrawable.getIntrinsicWidth(), this.activeDrawable.getIntrinsicHeight());

        // All three slots share one drawable, so the image looks the same whether active or not,
        // and the alpha set next applies to each slot.
        this.inactiveDrawable = this.activeDrawable;
        this.currentDrawable = this.activeDrawable;
        this.activeDrawable.setAlpha(this.defaultAlpha);
    }
}
