/*
 * Fetches the pack list from the network on a background thread, then reports on the UI thread.
 * One pass parses the list and saves a copy into the manager's cache file. The lock on cacheFile
 * keeps LocalPacksLoader from reading that file while it is being rewritten. The remoteLoaded flag
 * is cleared before the run and set after success, and it tells a later local load to leave the
 * delivered list alone.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;

class RemotePacksLoader extends AsyncTask<Void, Void, Exception> {
	private final PacksLoadListener listener;
	final PackListLoader manager;
	private List packs;

	RemotePacksLoader(PackListLoader manager, PacksLoadListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	protected Exception loadRemotePacks(Void... params) {
		FileOutputStream output = null;
		try {
			try {
				// A failed saved login is only logged, and the list request goes ahead.
				manager.userSource.authenticateSaved();
			} catch (AuthException e) {
				PackListLoader.logger.log(Level.WARNING, "authorization failed", e);
			}
			synchronized (manager.cacheFile) {
				InputStream input = manager.openListStream();
				output = new FileOutputStream(manager.cacheFile);
				// copy the remote stream to the local cache file while parsing it
				packs = manager.readDescriptions(new TeeInputStream(input, output));
				// Closed here so the file is complete before the lock is released. The close in
				// finally covers the failure path and does nothing more when repeated.
				output.close();
			}
			PackListLoader.logger.fine("pack descriptions has loaded");
		} catch (Exception exception) {
			PackListLoader.logger.log(Level.WARNING, null, exception);
			// The exception becomes the task result, so onLoadFinished sees it on the UI thread.
			return exception;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException ignored) { }
			}
		}
		return null;
	}

	protected void onLoadFinished(Exception exception) {
		if (exception == null) {
			// Descriptions are replaced only on success, and on failure the manager keeps its
			// previous list. The listener is called either way.
			manager.setDescriptions(packs);
			manager.remoteLoaded = true;
		}
		listener.onPacksLoaded(manager, exception);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the background work and clears the flag that an earlier
		// successful run set.
		manager.remoteLoaded = false;
	}

	@Override
	protected Exception doInBackground(Void... params) {
		return loadRemotePacks(params);
	}

	@Override
	protected void onPostExecute(Exception result) {
		onLoadFinished(result);
	}
}
