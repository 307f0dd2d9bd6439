package unnamed;

public interface MotionListener {
	boolean onTap(float x, float y);
	void onZoom(float factor);
	void onPitch(float angle);
	void onRoll(float angle);
	void onSpin(float offset);
}
