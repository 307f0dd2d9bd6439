/*
 * A movable image that also forwards touches to a ScaleDetector. One pointer drags the image
 * within the view. With two pointers, their midpoint relative to the image origin is kept in
 * touchOffsetX and touchOffsetY, and dragging pauses while touchHandler.isInProgress() is true. A
 * pointer ID is tracked so a drag continues smoothly when one of two fingers lifts. Size and
 * position changes are passed on to buttonChecker, and the most recent event is kept for
 * getLastEvent.
 */
package com.quavevel.editor.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import unnamed.DefaultCallback;
import unnamed.WobbleContainer;
import unnamed.ScaleDetector;
import unnamed.PinchZoomListener;

/**
 * Button used for multi-touch image display.
 * 
 *
 */
public class ParentWobbleView extends AbstractWobbleView {

	private ScaleDetector touchHandler;
	private DefaultCallback checker;
	private MotionEvent lastEvent;
	float touchOffsetX, touchOffsetY;
	private float scaledWidth, scaledHeight;
	WobbleContainer wobbleManager;
	
	private static final int NO_POINTER = -1;
	/**
	 * The ID of the pointer whose movement drives dragging, or NO_POINTER between gestures.
	 */
	private int activePointerId = NO_POINTER;

	public static MotionEvent getLastEvent(ParentWobbleView t) {
		return t.lastEvent;
	}

	private Drawable createDrawable(int res, int alpha) {
		Drawable d = context.getResources().getDrawable(res);
		d.setAlpha(alpha);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

		return d;
	}

	@Override
	protected void fitToBounds() {
		// Runs only while no scale has been set yet. The scale range goes from a tenth of the
		// fit-to-width factor up to that factor, and the image starts at the midpoint.
		if (!(getScaleFactor() > 0)) {
			maxFactor = viewWidth / currentDrawable.getIntrinsicWidth();
			minFactor = maxFactor * SCALE_STEP;
			setRawScaleFactor((minFactor + maxFactor) / 2);
			
			buttonChecker.onResizeWidth(currentDrawable.getIntrinsicWidth() * getScaleFactor());
			buttonChecker.onResizeHeight(currentDrawable.getIntrinsicHeight() * getScaleFactor());
			
		}
	}

	@Override
	boolean isXInBounds(float newX) {
		scaledWidth = getScaleFactor() * currentDrawable.getIntrinsicWidth();
		return newX >= 0 && newX <= viewWidth - scaledWidth;
	}

	@Override
	boolean isScalingSupported() {
		return true;
	}

	@Override
	boolean isYInBounds(float newY) {
		scaledHeight = getScaleFactor() * currentDrawable.getIntrinsicHeight();
		return newY >= 0 && newY <= viewHeight - scaledHeight;
	}

	public DefaultCallback getChecker() {
		return checker;
	}
	
	@Override
	void onReset() {
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();
		// Offsets are rounded to whole pixels before drawing.
		canvas.translate(Math.round(offsetX), Math.round(offsetY));
		canvas.scale(getScaleFactor(), getScaleFactor());
		currentDrawable.draw(canvas);
		canvas.restore();
	}

	public ParentWobbleView(Context context, WobbleContainer buttonManager, ScaleDetector touchHandler, int activeState, int inactiveState) {
		this(context, null, 0, buttonManager, touchHandler, activeState, inactiveState);
	}

	public ParentWobbleView(Context context, AttributeSet attrs, WobbleContainer buttonManager, ScaleDetector touchHandler, int activeState, int inactiveState) {
		this(context, attrs, 0, buttonManager, touchHandler, activeState, inactiveState);
	}

	public ParentWobbleView(Context context, AttributeSet attrs, int defStyle, WobbleContainer buttonManager, ScaleDetector touchHandler, int activeState,
			int inactiveState) {
		super(context, attrs, defStyle);
		
	

		

		// A null manager or touch handler is rejected before any state is set.
		if (buttonManager == null) {
			throw new IllegalArgumentException();
		}
		


		if (touchHandler == null) {
			throw new IllegalArgumentException();

		}
		this.wobbleManager = buttonManager;
		this.touchHandler = touchHandler;
		buttonManager.addWobbleView(this);
		// This checker is separate from buttonChecker, which is what onTouchEvent hit-tests
		// against.
		this.checker = new PinchZoomListener(this, null);

		this.active = false;

		if (activeState == 0 || inactiveState == 0)
			return;

		

		activeDrawable = createDrawable(activeState, activeAlpha);
		inactiveDrawable = createDrawable(inactiveState, inactiveAlpha);

		
		currentDrawable = activeDrawable;
		
	
		
		
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Events with three or more pointers are refused without updating any state.
		if (event.getPointerCount() > 2)
			return false;

		if (event.getPointerCount() == 2) {
			touchOffsetX = (event.getX(0) + event.getX(1)) / 2 - offsetX;
			touchOffsetY = (event.getY(0) + event.getY(1)) / 2 - offsetY;

			
		}

	
		
		
		lastEvent = event;

		// Every event reaches touchHandler while scaling is supported, including drag events, so
		// it can tell when a pinch is under way.
		if (isScalingSupported())
			touchHandler.onTouchEvent(event);

		float x;
		float y;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			x = event.getX();
			y = event.getY();
			pressed = buttonChecker.onTap(x, y);
			lastX = x;
			lastY = y;
			boolean handled = false;
			if (pressed) {
				Log.i("Test", "true");
				wobbleManager.selectWobbleView(this);
				handled = true;
			}
			activePointerId = event.getPointerId(0);
			// Only a press inside the image is claimed. Returning false lets the view ignore the
			// rest of the gesture.
			return handled;

		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP: {
			activePointerId = NO_POINTER;
			pressed = false;
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			// Extract the index of the pointer that left the touch sensor
			final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = event.getPointerId(pointerIndex);
			if (pointerId == activePointerId) {
				// This was our active pointer going up. Choose a new
				// active pointer and adjust accordingly.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				lastX = event.getX(newPointerIndex);
				lastY = event.getY(newPointerIndex);
				activePointerId = event.getPointerId(newPointerIndex);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Find the index of the active pointer and fetch its position
			final int pointerIndex = event.findPointerIndex(activePointerId);
			// Moves of a pointer that is no longer tracked fall through and return false.
			if (pointerIndex < 0) {
				break;
			}

			x = event.getX(pointerIndex);
			y = event.getY(pointerIndex);

			if (pressed && !touchHandler.isInProgress()) {
				float dx = x - lastX;
				float dy = y - lastY;

				// A step that would push the image past an edge is dropped unless the image is
				// already out of bounds.
				moveTo(offsetX + dx, offsetY + dy, dx, dy);
				buttonChecker.onMoveX(offsetX);
				buttonChecker.onMoveY(offsetY);

				invalidate();

				lastX = x;
				lastY = y;

			}
			return true;
		}

		}
		return false;
	}
}
