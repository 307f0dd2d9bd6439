/*
 * Reads the pack list saved by RemotePacksLoader from the manager's cache file on a background
 * thread, then gives it to the manager on the UI thread. The read holds the cacheFile lock and is
 * skipped once a remote load has set remoteLoaded, so it does not overwrite a remote list already
 * delivered. Failures are only logged. The listener is called just when a list was parsed, and
 * then always with a null exception.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.FileInputStream;
import java.util.List;
import java.util.logging.Level;

class LocalPacksLoader extends AsyncTask<Void, Void, Void> {
	private final PacksLoadListener listener;
	final PackListLoader manager;
	private List packs;

	LocalPacksLoader(PackListLoader manager, PacksLoadListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	protected Void loadLocalPacks(Void... params) {
		try {
			// A missing cache file is logged and nothing is delivered.
			if (manager.cacheFile.exists()) {
				synchronized (manager.cacheFile) {
					if (!manager.remoteLoaded) {
						FileInputStream input = null;
						try {
							input = new FileInputStream(manager.cacheFile);
							packs = manager.readDescriptions(input);
						} finally {
							if (input != null)
								input.close();
						}
					} else {
						PackListLoader.logger.fine("skip loading from local file - remote file has been loaded first");
					}
				}
			} else {
				PackListLoader.logger.fine("local imagepacks file does not exist");
			}
		} catch (Exception exception) {
			PackListLoader.logger.log(Level.WARNING, "problem during load local cached imagepacks", exception);
		}
		return null;
	}

	protected void onLocalPacksLoaded(Void result) {
		// packs stays null when the file was missing, the read was skipped or parsing threw. No
		// listener call happens in those cases.
		if (packs != null) {
			manager.setDescriptions(packs);
			listener.onPacksLoaded(manager, null);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadLocalPacks(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onLocalPacksLoaded(result);
	}
}
