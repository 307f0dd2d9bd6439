/*
 * Shakes a view by moving it to a fresh random offset on every frame; interpolatedTime plays no
 * part.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class ShakeAnimation extends Animation {
	
	private int amplitude;
	
	private Random random = new Random();
	
	public ShakeAnimation(int amplitude, int duration) {
		this.amplitude = amplitude;
		setDuration(duration);
	}
	
	/**
	 * Amplitude 10 gives offsets from -5 to 4. Amplitude must be positive, or nextInt throws.
	 */
	private int randomOffset() {
		return - (amplitude / 2) + random.nextInt(amplitude);
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		transformation.getMatrix().setTranslate(randomOffset(), randomOffset());
	}
}
