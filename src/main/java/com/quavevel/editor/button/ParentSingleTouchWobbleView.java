/*
 * A movable, scalable image for the editor view. The view registers itself with its
 * WobbleContainer and routes touches through buttonChecker, which hit-tests against the image's
 * scaled rectangle. A press selects the view and a drag moves the image within the view. A long
 * press with no drag shows a half-size handle at the image's top-right corner, and a vertical drag
 * then resizes the image around its center. Each size or place change is passed on to
 * buttonChecker so the touch area keeps following the drawn image.
 */
package com.quavevel.editor.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.WobbleContainer;

/**
 * Single-touch view that can be moved and, after a long click, scaled with a
 * handle.
 * 
 *
 */
public class ParentSingleTouchWobbleView extends AbstractWobbleView implements View.OnLongClickListener{

	private Drawable handleDrawable;
	float touchOffsetX, touchOffsetY;
	private boolean handleVisible, moved, clampToMinView;
	private float scaledWidth, scaledHeight;
	private View minScaleView;
	/**
	 * Receives this view at construction and is told to select it on each press that hits the
	 * image.
	 */
	WobbleContainer wobbleManager;

	private void initialize(Context context, int activeState, int inactiveState, int buttonDrawable, WobbleContainer buttonManager) {
		clampToMinView = false;
		// The super calls are needed because this class's own setLongClickable and
		// setOnLongClickListener throw, so the long-click wiring set here cannot be replaced
		// later.
		super.setLongClickable(true);
		super.setOnLongClickListener(this);
		handleVisible = false;
		moved = false;
		pressed = false;

		handleDrawable = context.getResources().getDrawable(buttonDrawable);
		handleDrawable.setAlpha(255);
		handleDrawable.setBounds(0, 0, handleDrawable.getIntrinsicWidth(), handleDrawable.getIntrinsicHeight());
		
		this.wobbleManager = buttonManager;
		wobbleManager.addWobbleView(this);

		// With a zero resource ID, both drawables and currentDrawable are left unset, so no
		// drawable is created.
		if (activeState == 0 || inactiveState == 0)
			return;

		activeDrawable = createDrawable(activeState, activeAlpha);
		inactiveDrawable = createDrawable(inactiveState, inactiveAlpha);

		currentDrawable = activeDrawable;
	}
	
	private Drawable createDrawable(int res, int alpha) {
		Drawable d = context.getResources().getDrawable(res);
		d.setAlpha(alpha);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		
		return d;
	}
	
	/**
	 * Creates a custom button to be used in the editor.
	 * 
	 * @param context
	 *            Current context.
	 * @param buttonManager
	 * @param activeState
	 *            Resource ID of the button's active state.
	 * @param inactiveState
	 *            Resource ID of the button's inactive state.
	 * @param buttonState
	 *            Resource ID of the scaling handle.
	 */
	public ParentSingleTouchWobbleView(Context context, WobbleContainer buttonManager, int activeState, int inactiveState,
			int buttonState) {
		super(context);
		initialize(context, activeState, inactiveState, buttonState, buttonManager);
	}

	public ParentSingleTouchWobbleView(Context context, AttributeSet attrs, WobbleContainer buttonManager,
			int activeState, int inactiveState, int buttonState) {
		super(context, attrs);
		initialize(context, activeState, inactiveState, buttonState, buttonManager);
	}

	public ParentSingleTouchWobbleView(Context context, AttributeSet attrs, int defStyle, WobbleContainer buttonManager,
			int activeState, int inactiveState, int buttonState) {
		super(context, attrs, defStyle);
		initialize(context, activeState, inactiveState, buttonState, buttonManager);
	}

	@Override
	protected void fitToBounds() {
		// Runs only while no scale has been set yet, since the factor starts at 0. Later measures
		// keep the user's size. For a 1000 px wide view and a 200 px drawable, maxFactor is 5,
		// minFactor is 0.5 and the start scale is 2.75.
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
		// Also caches the scaled width. The test accepts only positions that keep the whole scaled
		// image inside the view horizontally.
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

	@Override
	void onReset() {
	}
	
	/**
	 * Draw the button's image. If applicable, draw the scaling handle as well.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();
		canvas.translate(offsetX, offsetY);
		canvas.scale(getScaleFactor(), getScaleFactor());
		currentDrawable.draw(canvas);
		canvas.restore();

		// Draw the scaling handle.
		if (handleVisible) {
			
			
			// The handle is drawn at half its size, flush with the image's right edge and top. It
			// is pulled back left if it would run past the view, and is kept inside the view
			// vertically.
			canvas.save();

			// Scale down handle.
			float scale = 0.5f;

			// If handle is off-screen to the right, move it back inside the view.
			float handleX = offsetX + currentDrawable.getIntrinsicWidth() * getScaleFactor();
			float handleY = offsetY;
			
			boolean tooFar = (handleX + handleDrawable.getIntrinsicWidth() * scale > viewWidth);
			if (tooFar) {
				handleX = viewWidth - handleDrawable.getIntrinsicWidth() * scale;
			}
			
			if(!clampToMinView){
				if (handleY < 0) {
					handleY = 0;
				} else if (handleY + handleDrawable.getIntrinsicHeight() * scale > viewHeight) {
					handleY = viewHeight - handleDrawable.getIntrinsicHeight() * scale;
				}
			}else{
				// After setMinScalerY, the handle is instead kept no higher than the bottom of
				// that view, and it is not clamped at the view's bottom edge.
				if(handleY<(minScaleView.getBottom())){
					handleY = minScaleView.getBottom();
				}
				
			}
			
			canvas.translate(Math.round(handleX), Math.round(handleY));
			canvas.scale(scale, scale);
			handleDrawable.draw(canvas);
			
			canvas.restore();
		}
	}

	@Override
	public void setLongClickable(boolean longClickable) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean onLongClick(View v) {
		// The handle only appears if the finger has not dragged since the press, so a drag that
		// lingers does not switch into resizing.
		if (!moved) {
			if (isScalingSupported()) {
				handleVisible = true;
				invalidate();
			}
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean handled = false;

		float x = event.getX();
		float y = event.getY();
		
		// Only touches on the image go to View.onTouchEvent, so long-press detection runs only for
		// those.
		if (buttonChecker.onTap(x, y))
			super.onTouchEvent(event);

		if (handleVisible) {
			touchOffsetX = x - offsetX;
			touchOffsetY = y - offsetY;
		}

		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			pressed = buttonChecker.onTap(x, y);
			lastX = x;
			lastY = y;
			if (pressed) {
				// A new press on the image hides any visible handle and starts over in drag mode.
				handleVisible = false;
				moved = false;
				handled = true;
				wobbleManager.selectWobbleView(this);
			}
			break;

		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP: {
			pressed = false;
			moved = false;
			handleVisible = false;
			invalidate();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (pressed && !handleVisible) {
				float dx = x - lastX;
				float dy = y - lastY;

				// Only steps over 1 px count as moved, and only they move the image. Until then
				// lastX and lastY are not advanced, so dx keeps being measured from the press point.
				moved = (Math.max(Math.abs(dx), Math.abs(dy)) > 1);
				if (moved) {
					moveTo(offsetX + dx, offsetY + dy, dx, dy);
				}

				buttonChecker.onMoveX(offsetX);
				buttonChecker.onMoveY(offsetY);

				invalidate();
			} else {  

				float dy = y - lastY;

				// Resizing is relative to half the drawn height. For a drawn height of 200, resize
				// is 100. A 20 px upward drag gives factor 120/100, so the scale is multiplied by
				// 1.2. A 20 px downward drag multiplies it by 100/120 instead.
				float resize = (currentDrawable.getIntrinsicHeight()*getScaleFactor())/2;
				float newResize = resize+Math.abs(dy);
				float lastScale = getScaleFactor();

				if (dy < 0) {
					setRawScaleFactor((newResize / resize) * getScaleFactor());
				} else {
					setRawScaleFactor(getScaleFactor() * (resize / newResize));
				}

				// scaleCentered clamps the new scale into the min and max factors and shifts the
				// offsets to keep the center. Changes of 0.01 or less are undone.
				if (Math.abs(lastScale - getScaleFactor()) > 0.01) {
					scaleCentered(lastScale);
					buttonChecker.onResizeWidth(currentDrawable.getIntrinsicWidth() * getScaleFactor());
					buttonChecker.onResizeHeight(currentDrawable.getIntrinsicHeight() * getScaleFactor());
					buttonChecker.onMoveX(offsetX);
					buttonChecker.onMoveY(offsetY);

				} else {
					setRawScaleFactor(lastScale);
				}
				invalidate();
			}
			// While a drag is still within 1 px, the last point stays at the press point, so small
			// steps add up until they pass the threshold.
			if ((pressed && moved) || handleVisible) {
				lastX = x;
				lastY = y;
			}
			handled = true;
			break;
		}
		}
		return handled;
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener listener) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Switches the handle's vertical clamping from the view's edges to the bottom of the given
	 * view.
	 */
	public void setMinScalerY(View view) {
		minScaleView = view;
		clampToMinView = true;
	}

	
	

}
