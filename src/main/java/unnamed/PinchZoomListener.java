/*
 * Handles pinch gestures on a ParentWobbleView. Scaling applies only when exactly two pointers are
 * down and the scale step differs from 1 by more than 0.03 without going above 1.5. It then
 * multiplies the view's scale, re-centres from the previous factor, reports the new size and
 * offsets to the button checker, and redraws.
 */
package unnamed;

import android.view.MotionEvent;

import com.quavevel.editor.button.ParentWobbleView;

public class PinchZoomListener extends DefaultCallback {
	final ParentWobbleView view;

	private PinchZoomListener (ParentWobbleView view) {
		this.view = view;
	}

	public PinchZoomListener(ParentWobbleView view, PinchZoomListener ignored) {
		this(view);
	}
	
	@Override
	public boolean onScale(ScaleDetector detector) {
		MotionEvent event = ParentWobbleView.getLastEvent(view);
		// Events with any other pointer count are consumed without scaling.
		if (event.getPointerCount() != 2) {
			return true;
		} else if (Math.abs(detector.getScale() - 1f) > 0.03) {
			float previousFactor = view.getScaleFactor();
			float factor = detector.getScale();
			
			if (factor > 1.5F) {
				return true;
			}	
			view.setRawScaleFactor(view.getScaleFactor() * factor);
			
			view.scaleCentered(previousFactor);
			view.buttonChecker.onResizeWidth(view.getScaleFactor() * view.currentDrawable.getIntrinsicWidth());
			view.buttonChecker.onResizeHeight(view.getScaleFactor() * view.currentDrawable.getIntrinsicHeight());
			view.buttonChecker.onMoveX(view.offsetX);
			view.buttonChecker.onMoveY(view.offsetY);
			view.invalidate();
			
			return true;
			
		} else {
			return false;
		}
	}
}
