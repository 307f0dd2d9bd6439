/*
 * Reacts to an animation on a PinInput. Input is blocked when it starts; when it ends, input is
 * unblocked before the entered digits are cleared.
 */
package unnamed;

import android.view.animation.Animation;

import com.quavevel.view.PinInput;

/**
 * Blocks the PIN input while it shakes, then clears its fields for a new try.
 */
public class PinAnimationListener implements Animation.AnimationListener {
	final PinInput pinInput;

	public PinAnimationListener(PinInput pinInput) {
		this.pinInput = pinInput;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		pinInput.setInputBlocked(true);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		pinInput.setInputBlocked(false);
		pinInput.clearPin();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
