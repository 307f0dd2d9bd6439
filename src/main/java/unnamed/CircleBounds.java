/*
 * Keeps a circular tap target that follows move and resize callbacks and answers whether a tap
 * lands inside it. Resizing either side sets both sides to the new value, so the radius becomes
 * half that value; the constructor instead takes half the larger of the two given sides.
 */
package unnamed;

public class CircleBounds implements MotionListener {
	private float width;
	private float height;
	private float centerX;
	private float centerY;
	private float radius;
	
	public CircleBounds(float width, float height, float centerX, float centerY) {
		this.width = width;
		this.height = height;
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = Math.max(width, height) / 2;
	}

	private boolean isInside(float x, float y, float radius) {
		// Offsets are measured from (centerX + radius, centerY + radius): with centerX = centerY =
		// 0 and radius 50, a tap at (50, 50) gives distance 0 and is inside, while (0, 0) gives
		// about 70.7 and is outside.
		float dx = centerX - x + radius;
		float dy = centerY - y + radius;

		return Math.sqrt(dx * dx + dy * dy) <= radius;
	}

	public float getCenterX() {
		return centerX;
	}

	@Override
	public void onMoveX(float centerX) {
		this.centerX = centerX;
	}

	@Override
	public boolean onTap(float x, float y) {
		return isInside(x, y, radius);
	}

	public float getCenterY() {
		return centerY;
	}

	@Override
	public void onMoveY(float centerY) {
		this.centerY = centerY;
	}

	@Override
	public void onResizeWidth(float width) {
		this.width = width;
		height = width;
		radius = Math.max(width, height) / 2;
	}

	@Override
	public void onResizeHeight(float height) {
		width = height;
		this.height = height;
		radius = Math.max(width, height) / 2;
	}

}
