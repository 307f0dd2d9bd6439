package com.quavevel.editor.button;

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
import unnamed.ScaleDetector;

/**
 * Button used for multi-touch image display.
 * 
 *
 */
public class MultitouchImageWobble extends WobbleView {
	private static final Logger LOGGER = Logger.getLogger(MultitouchImageWobble.class.getName());

	/**
	 * The allowed offsets depend on which length is larger. A 500 px image in a 300 px view may
	 * range over [-200, 0]; a 200 px image in the same view may range over [0, 100].
	 */
	private boolean isInRange(float position, float imgLength, float viewLength) {
		boolean inQuestion = false;

		float limitMin = viewLength - imgLength;
		limitMin = Math.min(limitMin, 0);
		float limitMax = 0;
		boolean imageSmallerThanView = imgLength <= viewLength; 
		if (imageSmallerThanView) {
			limitMax = viewLength - imgLength;
			limitMin = 0;
		}

		if (position >= limitMin && position <= limitMax)
			inQuestion = true;

		return inQuestion;
	}

	private void setupChecker() {
		setButtonChecker(new RectTarget(0, 0, currentDrawable.getIntrinsicWidth() * getScaleFactor(),
				currentDrawable.getIntrinsicHeight() * getScaleFactor()));
		activeDrawable.setAlpha(maxAlpha);
	}

	@Override
	protected void fitToBounds() {

		int height = currentDrawable.getIntrinsicHeight();
		int width = currentDrawable.getIntrinsicWidth();
		
		// This is the largest scale that fits both sides. A 500x1000 image in a 500x800 view gets
		// 1.0 from the width, but 1000 exceeds 800, so the scale becomes 0.8.
		minFactor = viewWidth / width;
		if (minFactor * height > viewHeight)
			minFactor = viewHeight / height;

		// Zoom runs from fit-to-view up to ten times that.
		maxFactor = minFactor * 10;

		// The scale is stored directly, with no redraw requested here; the checker is set up below.
		setRawScaleFactor(minFactor);
		
		float scaledWidth = width * getScaleFactor();
		offsetX = (viewWidth - scaledWidth) / 2;
		
		float scaledHeight = height * getScaleFactor();
		offsetY = (viewHeight - scaledHeight) / 2;
		
		
		// At the fitted scale the image is no larger than the view, so these checks only guard the
		// edges.
		if (offsetY<0)
			offsetY=0;
		
		if (offsetX<0)
			offsetX=0;

		// The touch area follows the fitted size and place, so the picture can be dragged at once.
		setupChecker();

	}


	private final int maxAlpha = 255;
	
	/**
	 * Creates a multi-touch image from a Uri.
	 * 
	 * @param context
	 *            Current context.
	 * @param buttonManager
	 * @param touchHandler
	 * @param image
	 *            Uri of the image to display.
	 */
	public MultitouchImageWobble(Context context, WobbleContainer buttonManager, ScaleDetector touchHandler, Uri image) {
		super(context, buttonManager,touchHandler, 0, 0);
		setupChecker();
		
		try {
			setImage(image);
		} catch (IOException e) {
			// On failure the view is left without an image from this Uri.
			LOGGER.log(Level.WARNING, "File not found.", e.getStackTrace());
		}
	}

	/**
	 * 
	 * 
	 * @param context
	 *            Current context.
	 * @param buttonManager
	 * @param touchHandler
	 * @param buttonState
	 *            Resource ID of the drawable to use as the button.
	 */
	public MultitouchImageWobble(Context context, WobbleContainer buttonManager, ScaleDetector touchHandler, int buttonState) {
		super(context, buttonManager,touchHandler, buttonState, buttonState);
		setupChecker();
	}

			
	public MultitouchImageWobble(Context context, AttributeSet attrs, WobbleContainer buttonManager, ScaleDetector touchHandler,
			int buttonState) {
		super(context, attrs, buttonManager, touchHandler, buttonState, buttonState);
		setupChecker();
	}

	public MultitouchImageWobble(Context context, AttributeSet attrs, int defStyle, WobbleContainer buttonManager,
			ScaleDetector touchHandler, int buttonState) {
		super(context, attrs, defStyle, buttonManager, touchHandler, buttonState, buttonState);
		setupChecker();
	}
	
	@Override
	boolean isXInBounds(float newX) {
		float dx = currentDrawable.getIntrinsicWidth() * getScaleFactor();
		return isInRange(newX, dx, getWidth());
	}

	@Override
	boolean isScalingSupported() {
		return DeviceInfo.getInstance().isSupported(11) && DeviceInfo.getInstance().isEnabled(11);
	}

	@Override
	boolean isYInBounds(float newY) {

		float dy = currentDrawable.getIntrinsicHeight() * getScaleFactor();
		return isInRange(newY, dy, getHeight());

	}

	@Override
	public void scaleCentered(float previousScale) {
		if (isScalingSupported()) {
			// Clamps the scale into [minFactor, maxFactor] before taking its ratio to the previous
			// scale.
			setRawScaleFactor(Math.min(maxFactor, getScaleFactor()));
			setRawScaleFactor(Math.max(minFactor, getScaleFactor()));

			// Zooms about the touch point: keeping (rx, ry) fixed shifts the offset by r*(1 -
			// scale). Doubling with rx = 100 moves offsetX by -100.
			float scale = getScaleFactor() / previousScale;
			float rx = touchOffsetX;
			float ry = touchOffsetY;

			float x = offsetX + rx * (1 - scale);
			float y = offsetY + ry * (1 - scale);

			moveTo(x, y, rx * (1 - scale), ry * (1 - scale));

		} else
			setRawScaleFactor(previousScale);
	}
	
	public void setImage(Uri image) throws IOException {
		AssetFileDescriptor fileDescriptor = context.getContentResolver().openAssetFileDescriptor(image, "r");

		// Read the image dimensions only
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);

		double imageSize = options.outWidth;
		double imageHeight = options.outHeight;

		boolean width = imageSize > imageHeight;
		double ratio = width ? imageSize / imageHeight : imageHeight / imageSize;

		// Infer a new size to sub-sample the image
		System.gc();
		// Divides the long side by sqrt(half the free heap, at four bytes a pixel, times the aspect
		// ratio), rounded up. At ratio 1, 33,554,432 free bytes give newSize 2048, so a 4096 px
		// image gets inSampleSize 2.
		double availableMem = Runtime.getRuntime().freeMemory() / 2 / 4;
		double newArea = availableMem * ratio;
		double newSize = Math.sqrt(newArea);

		int sampleSize = (int) Math.ceil(width ? imageSize / newSize : imageHeight / newSize);
		options = new BitmapFactory.Options();
		// Anything below 1 means full resolution.
		options.inSampleSize = sampleSize <= 1 ? 1 : sampleSize;
		bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);

		fileDescriptor.close();

		activeDrawable = new BitmapDrawable(bitmap);
		activeDrawable.setBounds(0, 0, activeDrawable.getIntrinsicWidth(), activeDrawable.getIntrinsicHeight());
		// Both states share one drawable, so selection does not change the image's look.
		inactiveDrawable = activeDrawable;

		currentDrawable = activeDrawable;
		activeDrawable.setAlpha(255);
	}
}
