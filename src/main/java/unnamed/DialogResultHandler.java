/*
 * Handles a dialog's result. Only a result code of 0 migrates the legacy wallpaper settings and
 * then applies the wallpaper through the preview activity.
 */
package unnamed;

import com.quavevel.PreviewActivity;
import com.quavevel.WallpaperSettings;

public class DialogResultHandler implements ResultCallback {
	final PreviewActivity activity;

	public DialogResultHandler(PreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(String name, int resultCode) {
		if (resultCode == 0) {
			WallpaperSettings.migrateLegacySettings(activity);
			PreviewActivity.applyWallpaper(activity);
		}
	}

}
