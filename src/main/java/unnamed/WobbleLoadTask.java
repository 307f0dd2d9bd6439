/*
 * Downloads a wobble in the background from the activity's intent data, sized to the activity's
 * visible width and height, then reports on the UI thread. Success gives 0; any exception is
 * logged and gives -1. showResult closes a showing progress dialog and shows a success or failure
 * toast. It opens the preview only on success and always finishes the activity.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.quavevel.DownloaderActivity;
import com.quavevel.premium.R;

import java.util.logging.Level;

public class WobbleLoadTask extends AsyncTask<Void, Void, Integer> {
	final DownloaderActivity activity;

	public WobbleLoadTask(DownloaderActivity activity) {
		this.activity = activity;
	}
	
	protected Integer download(Void... nothing) {
		try {
			WobbleManager manager = activity.getWobbleManager();
			DownloaderActivity.getLogger().fine(String.format("wobble intent: %s", activity.getIntent()));
			manager.downloadWobble(
					activity.getIntent().getData(), 
					activity.getVisibleWidth(), 
					activity.getVisibleHeight());
		} catch (Exception e) {
			DownloaderActivity.getLogger().log(Level.WARNING, "Error while downloading wobble.", e);
			return -1;
		}
		return 0;
	}
	
	protected void showResult(Integer result) {
		// The dialog may be missing or already closed, so it is dismissed only when present and
		// showing.
		if (DownloaderActivity.getProgressDialog(activity) != null && 
				DownloaderActivity.getProgressDialog(activity).isShowing()) {
			DownloaderActivity.getProgressDialog(activity).dismiss();
		}

		if (result == 0) {
			Toast.makeText(activity, R.string.wobble_loaded, Toast.LENGTH_SHORT)
					.show();
			activity.navigateTo(R.id.menu_preview);
		} else {
			Toast.makeText(activity, R.string.wobble_loading_error,
					Toast.LENGTH_SHORT).show();
		}

		activity.finish();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return download(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}
	
}
