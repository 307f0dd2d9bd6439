/*
 * When the settings dialog is dismissed, stores its intensity and time under the owner's keys,
 * then reports both values to the owner's listener if one is set.
 */
package unnamed;

import android.content.DialogInterface;

class DismissSaveListener implements DialogInterface.OnDismissListener {
	
	final WallpaperSettingsDialog owner;
	
	DismissSaveListener(WallpaperSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.prefs.edit()
		.putInt(owner.getIntensityKey(), owner.getIntensity())
		.putInt(owner.getTimeKey(), owner.getTime())
		.commit();
		
		if (owner.listener != null) {
			owner.listener.onSettingsChanged(owner.getTime(), owner.getIntensity());
		}
	}
}
