package com.quavevel;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.quavevel.premium.R;

import java.util.logging.Logger;

import unnamed.ResultCallback;
import unnamed.SaveListener;
import unnamed.SaveType;
import unnamed.SaveWobbleTask;
import unnamed.WallpaperSetTask;

public class WActivityExtension extends WActivity {

	private static final Logger logger = Logger.getLogger(WActivityExtension.class.getName());

	public static Logger getLogger() {
		return logger;
	}

	/**
	 * The same to <code>new WallpaperSetTask(this, id, callback).execute()</code>
	 *
	 * @param id
	 * @param callback
	 * @return the started task
	 */
	AsyncTask executeTask(String id, ResultCallback callback) {
		// Starts the task right away and returns it, so callers can cancel it or check its status.
		return new WallpaperSetTask(this, id, callback).execute();
	}

	public void save(SaveType type) {
		saveWithCallback(type, null);
	}

	/**
	 * Saves current wallpaper and show custom dialog at the same time
	 *
	 * @param type Type to save
	 */
	public void saveWithCallback(SaveType type, SaveListener listener) {
		// Saving happens only when the capability check passes. Otherwise it is logged and
		// skipped.
		if (getUpgradeManager().isSupported(1)) {
			// Indeterminate dialog handed to the task. The listener may be null, as from save.
			ProgressDialog progressDialog = ProgressDialog.show(
				this, getString(R.string.please_wait), getString(R.string.saving), true
			);
			new SaveWobbleTask(this, type, progressDialog, listener).execute();
		} else {
			logger.finest("Saving skiped.");
		}
	}
}
