/*
 * Wraps a ScaleGestureDetector and registers itself as that detector's listener. Each framework
 * callback is forwarded to the ScaleCallback with this wrapper passed in place of the framework
 * detector. Touch events must be fed through onTouchEvent, or no callback ever fires.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch detector over the framework's ScaleGestureDetector. It reports to a ScaleCallback the way
 * ScaleGestureDetector reports to its listener.
 */
public class ScaleDetector implements ScaleGestureDetector.OnScaleGestureListener {
	private final ScaleGestureDetector detector;
	private final ScaleCallback callback;

	public ScaleDetector(Context context, ScaleCallback callback) {
		this.callback = callback;
		// Passing this as the listener makes this object both the owner and the listener of the
		// detector it wraps.
		this.detector = new ScaleGestureDetector(context, this);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public boolean isInProgress() {
		return detector.isInProgress();
	}

	/**
	 * The scale change since the previous step, as ScaleGestureDetector.getScaleFactor gives it.
	 */
	public float getScale() {
		return detector.getScaleFactor();
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector d) {
		// The callback's result is returned unchanged. As ScaleGestureDetector defines it, false
		// from onScaleBegin makes the detector ignore the rest of that gesture.
		return callback.onScaleBegin(this);
	}

	@Override
	public boolean onScale(ScaleGestureDetector d) {
		return callback.onScale(this);
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector d) {
		callback.onScaleEnd(this);
	}
}
