/*
 * When loading finishes, takes the icon manager's icons, stores them on the AdManager and displays
 * them on its target; progress updates are ignored.
 */
package unnamed;

import java.io.IOException;

class LoadCallback
		implements ProgressListener {
	@Override
	public void onProgress(double val) {

	}

	@Override
	public void onFinished() {
		AdIcon[] icons = adManager.iconManager.getIcons();

		// Both of the first two icon slots must be filled, or nothing is stored or shown.
		if (icons != null && (icons[1] != null && icons[0] != null)) {
			adManager.icons = icons;
			try {
				adManager.displayIcons(adManager.target);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	LoadCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    final AdManager adManager;
}
