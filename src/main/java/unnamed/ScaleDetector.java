package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch detector over the framework's ScaleGestureDetector. It reports to an ItemCallback the way
 * ScaleGestureDetector reports to its listener: reject on begin, accept on each step, finish at
 * the end.
 */
public class ScaleDetector implements ScaleGestureDetector.OnScaleGestureListener {
	private final ScaleGestureDetector detector;
	private final ItemCallback callback;

	public ScaleDetector(Context context, ItemCallback callback) {
		this.callback = callback;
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
		return callback.reject(this);
	}

	@Override
	public boolean onScale(ScaleGestureDetector d) {
		return callback.accept(this);
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector d) {
		callback.finish(this);
	}
}
