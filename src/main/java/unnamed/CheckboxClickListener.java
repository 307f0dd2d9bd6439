/*
 * Preference click handler that copies the sliding checkbox's checked state into WallpaperSettings
 * and reports the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.quavevel.WallpaperSettings;

public class CheckboxClickListener implements Preference.OnPreferenceClickListener {

	final WallpaperSettings settings;
	
	public CheckboxClickListener(WallpaperSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		WallpaperSettings.setSlidingEnabled(settings, WallpaperSettings.getSlidingCheckBox(settings).isChecked());
		return true;
	}
}
