/*
 * Animation listener that disables the four menu bar entries when an animation starts and enables
 * them again when it ends; repeats change nothing.
 */
package unnamed;

import android.view.animation.Animation;

class MenuAnimationListener implements Animation.AnimationListener {
	final MenuBarDialog menuBar;
	
	MenuAnimationListener(MenuBarDialog menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		menuBar.setMenuEnabled(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		menuBar.setMenuEnabled(false);
	}
}
