/*
 * Turns the owning PreviewMenuDialog's menu off when an animation starts and back on when it ends,
 * so the menu stays disabled for the animation's duration.
 */
package unnamed;

import android.view.animation.Animation;

class AnimationVisibilityListener implements Animation.AnimationListener {
	
	final PreviewMenuDialog owner;
	
	AnimationVisibilityListener(PreviewMenuDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.setMenuEnabled(true);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		owner.setMenuEnabled(false);
	}
}
