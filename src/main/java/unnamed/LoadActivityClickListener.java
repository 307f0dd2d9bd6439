/*
 * Preference click handler that opens LoadActivity for a result with LOAD_REQUEST_CODE, so the
 * result comes back to the WallpaperSettings screen.
 */
package unnamed;

import android.preference.Preference;

import com.quavevel.LoadActivity;
import com.quavevel.WallpaperSettings;

public class LoadActivityClickListener implements Preference.OnPreferenceClickListener {

	final WallpaperSettings settings;
	
	public LoadActivityClickListener(WallpaperSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		settings.startActivityForResult(LoadActivity.createIntent(settings, true), LoadActivity.LOAD_REQUEST_CODE);
		return true;
	}

}
