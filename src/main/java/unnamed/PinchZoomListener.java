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
	public boolean accept(ScaleDetector item) {
		MotionEvent event = ParentWobbleView.getLastEvent(view);
		if (event.getPointerCount() != 2) {
			return true;
		} else if (Math.abs(item.getScale() - 1f) > 0.03) {
			float previousFactor = view.getScaleFactor();
			float factor = item.getScale();
			
			if (factor > 1.5F) {
				return true;
			}	
			view.setmScaleFactor(view.getScaleFactor() * factor);
			
			view.scaleCentered(previousFactor);
			view.buttonChecker.onZoom(view.getScaleFactor() * view.currentDrawable.getIntrinsicWidth());
			view.buttonChecker.onSpin(view.getScaleFactor() * view.currentDrawable.getIntrinsicHeight());
			view.buttonChecker.onRoll(view.offsetX);
			view.buttonChecker.onPitch(view.offsetY);
			view.invalidate();
			
			return true;
			
		} else {
			return false;
		}
	}
}
