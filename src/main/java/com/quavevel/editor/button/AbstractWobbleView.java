package com.quavevel.editor.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.RectTarget;
import unnamed.WobbleViewCallback;
import unnamed.MotionListener;

/**
 * Abstract class that simplifies importing views into the editor.
 * 
 *
 */
public abstract class AbstractWobbleView extends View implements WobbleViewCallback {

	Context context;
	Bitmap bitmap;
	public Drawable currentDrawable;

	Bitmap renderedBitmap;

	Drawable activeDrawable, inactiveDrawable;
	boolean pressed, active;

	float viewWidth, viewHeight;
	public float offsetX, offsetY;

	float lastX, lastY;

	float minFactor, maxFactor;

	private float scaleFactor, lastScale;
	
	public MotionListener buttonChecker;

	int intWidth;

	/**
	 * Alpha values out of 255; the active drawable is drawn more opaque than the inactive one.
	 */
	final int inactiveAlpha = 150, activeAlpha = 200;

	/**
	 * Subclasses set minFactor to maxFactor times this, so the smallest scale is a tenth of the
	 * largest.
	 */
	public static final float SCALE_STEP = 0.1f;
	
	/**
	 * Fits the image to the bounds of this view.
	 */
	protected void fitToBounds() {
	}

	private void init(Context context) {
		// No size is known yet, so the target starts at the default offsets with zero width and
		// height. setButtonChecker and updateChecker supply real values later.
		buttonChecker = new RectTarget(offsetX, offsetY, 0f, 0f);
		pressed = false;
		this.context = context;
	}

	/**
	 * currentDrawable must be set before this or any scale-dependent getter is called.
	 */
	public float getBaseWidth(){
		return currentDrawable.getIntrinsicWidth();
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public float getMinFactor() {
		return minFactor;
	}

	public float getMaxFactor() {
		return maxFactor;
	}

	public float getScale() {
		return getScaleFactor();
	}

	public float getScaleFactor() {
		return scaleFactor;
	}

	public float getScaledWidth() {
		return currentDrawable.getIntrinsicWidth() * getScaleFactor();
	}

	public boolean isActive() {
		return active;
	}

	abstract boolean isScalingSupported();

	/**
	 * Determines whether the moved and scaled image will exceed the left and
	 * right corners of its draw canvas.
	 * 
	 * @param newX
	 *            New X position of the image.
	 * @return Whether or not the image will remain in the confine of its
	 *         canvas.
	 */
	abstract boolean isXInBounds(float newX);

	/**
	 * Determines whether the moved and scaled image will exceed the bottom and
	 * top corners of its draw canvas.
	 * 
	 * @param newY
	 *            New Y position of the image.
	 * @return Whether or not the image will remain in the confine of its
	 *         canvas.
	 */
	abstract boolean isYInBounds(float newY);

	/**
	 * Changes scale and centers image.
	 * 
	 * @param previousScale
	 *            Previous scale factor.
	 */
	public void scaleCentered(float previousScale) {

		// lastScale must be stored before setScaleFactor, which reads it to decide whether a scale
		// below minFactor may still grow.
		lastScale = previousScale;
		// Re-applies the current scale through the range rules, then updates the checker and
		// redraws.
		setScaleFactor(scaleFactor);

		// This is half the change in scaled size. Shrinking from 2 to 1.5 on a 100 px wide drawable
		// gives dx = 25, which shifts the image right so its center stays put.
		float dx = (previousScale - getScaleFactor()) * currentDrawable.getIntrinsicWidth() / 2;
		float dy = (previousScale - getScaleFactor()) * currentDrawable.getIntrinsicHeight() / 2;

		float x = offsetX + dx;
		float y = offsetY + dy;


		// The shift is applied only if it stays in bounds. The offset is clamped only when it is
		// already out of bounds; otherwise it stays unchanged.
		if (isXInBounds(x))
			offsetX += dx;
		else if (!isXInBounds(offsetX))
			clampOffsetX(x);

		if (isYInBounds(y))
			offsetY += dy;
		else if (!isYInBounds(offsetY))
			clampOffsetY(y);

	}
	
	abstract void onReset();

	/**
	 * Clamps the Y offset of the image to the bounds of its canvas.
	 * 
	 * @param defaultOffsetY
	 *            Requested Y offset.
	 */
	public void clampOffsetY(float defaultOffsetY) {

		// The allowed range lies between 0 and viewHeight minus the scaled height. With an 800 px
		// view and a 1000 px image this is [-200, 0], so a request of -250 yields -200.
		offsetY = clamp(defaultOffsetY, viewHeight - getScaleFactor() * currentDrawable.getIntrinsicHeight(), 0f,
				offsetY);

	}

	/**
	 * Clamps the X offset of the image to the bounds of its canvas.
	 * 
	 * @param defaultOffsetX
	 *            Requested X offset.
	 */
	public void clampOffsetX(float defaultOffsetX) {

		offsetX = clamp(defaultOffsetX, viewWidth - getScaleFactor() * currentDrawable.getIntrinsicWidth(), 0f, offsetX);

	}

	/**
	 * Clamps a value to the range spanned by a boundary and an origin.
	 * 
	 * @param n
	 *            Amount to clamp.
	 * @param bound
	 *            Boundary of the range.
	 * @param origin
	 *            Origin of the range; if it exceeds the boundary, 0 is the
	 *            upper end of the range.
	 * @param inRange
	 *            The returned value if n is inside the range.
	 * @return The nearest end of the range if n is outside it, otherwise
	 *         inRange.
	 */
	private float clamp(float n, float bound, float origin, float inRange) {

		// When origin exceeds bound, the range is [bound, 0]. Callers pass origin 0, so both
		// branches give the interval between 0 and bound.
		float lower, upper;
		if (origin > bound) {
			upper = 0;
			lower = bound;
		} else {
			upper = bound;
			lower = origin;
		}

		float clampedN;
		// An in-range n is not returned. Callers pass the current offset as inRange, so an
		// in-range request leaves the offset as it was.
		if (n < lower)
			clampedN = lower;
		else if (n > upper)
			clampedN = upper;
		else
			clampedN = inRange;

		return clampedN;

	}

	/**
	 * Detaches the drawables and recycles the loaded bitmap.
	 */
	public void release() {
		// All three drawables must be non-null here. Once the bitmap is recycled, drawables backed
		// by it cannot be drawn, so the view must not be drawn again.
		activeDrawable.setCallback(null);
		inactiveDrawable.setCallback(null);
		currentDrawable.setCallback(null);
		if (bitmap != null)
			bitmap.recycle();
	}
	
	/**
	 * Changes current display image state between active and inactive states.
	 * @param active
	 */
	public void setActive(boolean active) {
		// Only the drawable is swapped here; unlike onViewSelected, no redraw is requested.
		currentDrawable = (active ? activeDrawable : inactiveDrawable);
		this.active = active;
	}

	/**
	 * @param buttonChecker
	 *            the buttonChecker to set
	 */
	public void setButtonChecker(MotionListener buttonChecker) {
		this.buttonChecker = buttonChecker;

		// Pushes the current scaled size and offsets so the new checker matches the image at once.
		buttonChecker.onResizeWidth(currentDrawable.getIntrinsicWidth() * getScaleFactor());
		buttonChecker.onResizeHeight(currentDrawable.getIntrinsicHeight() * getScaleFactor());
		buttonChecker.onMoveX(offsetX);
		buttonChecker.onMoveY(offsetY);
	

	}

	/**
	 * @param maxFactor
	 *            the maxFactor to set
	 */
	public void setMaxFactor(float maxFactor) {
		this.maxFactor = maxFactor;
	}

	public void setMaxScaleFactor(float maxFactor) {
		this.maxFactor = maxFactor;
	}

	/**
	 * @param minFactor
	 *            the minFactor to set
	 */
	public void setMinFactor(float minFactor) {
		this.minFactor = minFactor;
	}

	public void setMinScaleFactor(float minFactor) {
		this.minFactor = minFactor;
	}

	/**
	 * @param scaleFactor
	 *            the scaleFactor to set
	 */
	public void setScaleFactor(float scaleFactor) {

		// A value outside the range is still accepted when lastScale is below minFactor and the
		// value is larger than lastScale. This lets an undersized image grow step by step.
		if ((scaleFactor >= minFactor && scaleFactor <= maxFactor) || (lastScale < minFactor && scaleFactor > lastScale)) {
			setRawScaleFactor(scaleFactor);
		} else if (scaleFactor > 0) {
			if (scaleFactor < minFactor) {
				setRawScaleFactor(minFactor);
			} else {
				setRawScaleFactor(maxFactor);
			}
		}

		updateChecker();
		invalidate();

	}

	/**
	 * Stores the scale with no range check, no checker update and no redraw.
	 */
	public void setRawScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	
	public void updateChecker() {
		buttonChecker.onResizeWidth(getScaleFactor() * currentDrawable.getIntrinsicWidth());
		buttonChecker.onResizeHeight(getScaleFactor() * currentDrawable.getIntrinsicHeight());
	}
	/**
	 * @param x
	 *            the x to set
	 */
	@Override
	public void setX(float x) {
		// This moves the image inside the view rather than the view itself, and applies no bounds
		// check.
		offsetX = x;
		this.lastX = x;
		buttonChecker.onMoveX(offsetX);
		invalidate();

	}

	/**
	 * @param y
	 *            the y to set
	 */
	@Override
	public void setY(float y) {
		offsetY = y;
		this.lastY = y;
		buttonChecker.onMoveY(offsetY);
		invalidate();
	}

	/**
	 * Moves view by a specific X and Y value.
	 * 
	 * @param x
	 * @param y
	 * @param dx
	 *            Difference in X coordinate.
	 * @param dy
	 *            Difference in Y coordinate.
	 */
	void moveTo(float x, float y, float dx, float dy) {
		// A target in bounds is taken as is. Otherwise the offset is clamped only if the current
		// one is itself out of bounds, so an image that is in bounds stops where it is instead of
		// snapping to an edge.
		if (isXInBounds(x)) {
			this.offsetX = x;
		} else if (!isXInBounds(this.offsetX))
			clampOffsetX(x);

		if (isYInBounds(y)) {
			this.offsetY = y;
		} else if (!isYInBounds(this.offsetY))
			clampOffsetY(y);

	}
	
	/**
	 * Renders the particular image in its current state (location, size) drawn
	 * on the given canvas dimensions.
	 * 
	 * @param cWidth
	 *            Width of desired Bitmap.
	 * @param cHeight
	 *            Height of desired Bitmap.
	 * @return A Bitmap representation of the final state of the display
	 *         image.
	 */
	public Bitmap renderToBitmap(int cWidth, int cHeight) {

		// If the view was never measured, the requested size is used so fitToBounds has dimensions
		// to work with.
		if (!(viewWidth > 0 && viewHeight > 0)) {
			viewWidth = cWidth;
			viewHeight = cHeight;
			fitToBounds();
		}

		// RGB_565 has no alpha channel. The black rectangle is the background, and the transparent
		// drawColor below leaves it unchanged.
		renderedBitmap = Bitmap.createBitmap(cWidth, cHeight, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(renderedBitmap);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		c.drawRect(0, 0, cWidth, cHeight, paint);

		// Uses the same translate-then-scale order as onDraw, so the bitmap matches the on-screen
		// layout.
		c.translate(offsetX, offsetY);
		c.scale(getScaleFactor(), getScaleFactor());

		c.drawColor(Color.TRANSPARENT);
		currentDrawable.draw(c);

		return renderedBitmap;
	}

	// Constructors

	public AbstractWobbleView(Context context) {
		super(context);
		init(context);
	}

	public AbstractWobbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AbstractWobbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	// Measure, selection methods
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Sizes are refreshed on every measure pass, before fitToBounds reads them.
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();

		fitToBounds();
	}
	
	@Override 
	public void onViewSelected(AbstractWobbleView selected){
		// Every view gets this call; only the selected one shows its active drawable.
		if(selected != this){
			currentDrawable = inactiveDrawable;
		}else{
			currentDrawable = activeDrawable;
		}
		invalidate();
	}

}
