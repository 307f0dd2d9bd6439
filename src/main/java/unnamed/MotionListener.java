/*
 * Receives taps and separate float updates for horizontal and vertical moves and resizes. onTap
 * returns a boolean.
 */
package unnamed;

public interface MotionListener {
	boolean onTap(float x, float y);
	void onResizeWidth(float width);
	void onMoveY(float y);
	void onMoveX(float x);
	void onResizeHeight(float height);
}
