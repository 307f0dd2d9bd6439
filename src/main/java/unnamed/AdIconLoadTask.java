/*
 * A ProgressThread that uses one HTTP client for the list and every icon. It parses the list with
 * AdIconManager, then downloads and registers up to two icons in list order. Any exception ends
 * the run and goes to the status listener. The progress listener gets onFinished only when every
 * step has succeeded.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches the ad icon list (the AdIconsInfo plist), downloads the two icons it names into the ads
 * folder unless they are there already, sets them on the AdIconManager, saves ads.xml and reports
 * to its progress listener.
 */
public class AdIconLoadTask extends ProgressThread {
	private final Context context;
	private final String xmlUrl;

	public AdIconLoadTask(Context context, String xmlUrl) {
		this.context = context;
		this.xmlUrl = xmlUrl;
	}

	@Override
	public void run() {
		try {
			AdIconManager manager = AdIconManager.getInstance();
			HttpClient httpClient = new DefaultHttpClient();
			// The ads folder is made under the external data dir; mkdirs changes nothing when the
			// folder exists.
			File adsDir = new File(WobbleStorage.getExternalDataDir(context), AdIconManager.ADS_DIR);
			adsDir.mkdirs();

			HttpEntity list = httpClient.execute(new HttpGet(xmlUrl)).getEntity();
			NamedMap iconsMap = manager.parseIcons(list.getContent());
			int index = 0;
			// Only the first two names in the map's key order are taken, and index (0, then 1) is
			// the slot in the manager.
			for (Iterator it = iconsMap.keySet().iterator(); it.hasNext() && index < 2; index++) {
				String name = (String) it.next();
				// Each entry must be a NamedMap with a dict whose url and description nodes carry
				// their values as names; any other shape throws and reaches onError.
				NamedMap iconData = (NamedMap) ((NamedMap) iconsMap.get(name)).get("dict");
				String url = ((NamedMap) iconData.get(AdIconManager.ICON_URL_KEY)).getName();
				String description = ((NamedMap) iconData.get(AdIconManager.ICON_DESCRIPTION_KEY)).getName();
				// The file is named after the url's last path segment, so a url ending in
				// /x/icon.png gives icon.png.
				File file = new File(adsDir, url.substring(url.lastIndexOf('/') + 1));
				// The icon is downloaded again unless the manager already knows one by that file
				// name and the file is on disk.
				if (!manager.hasIconNamed(file.getName()) || !file.exists()) {
					download(httpClient, url, file);
				}
				manager.setIcon(new AdIcon(file, description, name), index);
			}
			manager.saveIcons(context);
			if (progressListener != null) {
				progressListener.onFinished();
			}
		} catch (Exception e) {
			if (statusListener != null) {
				statusListener.onError(e);
			}
		}
	}

	private void download(HttpClient httpClient, String url, File file) throws Exception {
		InputStream input = httpClient.execute(new HttpGet(url)).getEntity().getContent();
		FileOutputStream output = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			// Reads until read returns 0 or -1, and writes only the bytes actually read.
			for (int len = input.read(buffer); len > 0; len = input.read(buffer)) {
				output.write(buffer, 0, len);
			}
		} finally {
			// Both streams close even when a read or write throws, the output first.
			output.close();
			input.close();
		}
	}
}
