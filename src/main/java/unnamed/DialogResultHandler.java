package unnamed;

import com.quavevel.PreviewActivity;
import com.quavevel.WallpaperSettings;

public class DialogResultHandler implements ResultCallback {
	final PreviewActivity activity;

	public DialogResultHandler(PreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(String purpose, int result) {
		if (result == 0) {
			WallpaperSettings.migrateLegacySettings(activity);
			PreviewActivity.applyWallpaper(activity);
		}
	}

}
