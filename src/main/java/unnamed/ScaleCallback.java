/*
 * Receives pinch steps from ScaleDetector, which forwards the three ScaleGestureDetector callbacks
 * unchanged.
 */
package unnamed;

/**
 * Every callback receives the ScaleDetector concerned; onScaleBegin and onScale return a boolean.
 */
public interface ScaleCallback {

	public boolean onScaleBegin(ScaleDetector detector);

	public boolean onScale(ScaleDetector detector);

	void onScaleEnd(ScaleDetector scaleDetector);
}
