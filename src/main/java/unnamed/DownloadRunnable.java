/*
 * When run, obtains the activity's load task and starts it with execute.
 */
package unnamed;

import com.quavevel.DownloaderActivity;

public class DownloadRunnable implements Runnable {
	final DownloaderActivity activity;

	public DownloadRunnable(DownloaderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		DownloaderActivity.getLoadTask(activity).execute();
	}
}
