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
		settings.setSlidingEnabled(settings.getSlidingCheckBox().isChecked());
		return true;
	}
}
