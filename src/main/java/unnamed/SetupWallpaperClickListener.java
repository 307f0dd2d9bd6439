/*
 * Preference click handler that navigates from WallpaperSettings to the preview menu item through
 * WActivity.navigateWithOptions. It passes the settings request code and the setup-wallpaper
 * action, and reports the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.quavevel.WActivity;
import com.quavevel.WallpaperSettings;
import com.quavevel.premium.R;

public class SetupWallpaperClickListener implements Preference.OnPreferenceClickListener{

	final WallpaperSettings settings;
	
	public SetupWallpaperClickListener(WallpaperSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		WActivity.navigateWithOptions(settings, R.id.menu_preview, true, false, true, WActivity.settingsRequestCode, WActivity.setupWallpaperAction);
		return true;
	}	
}
