/*
 * Fetches up to two ads, a splash and a banner, on its own thread. For each query URL it reads a
 * plist URL from the first response line and parses that plist for id, url and link. It skips the
 * ad if the id equals AdManager's last id. Otherwise it downloads the image with a DownloadThread
 * whose listeners are this object. It waits for each download by yielding until onFinished marks
 * it done or onError interrupts this thread.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SplashDownloader extends ProgressThread implements ProgressListener, ErrorListener {
	
	private final String SPLASH_QUERY = "?appname=Wobble&type=splash";
	private final String BANNER_QUERY = "?appname=Wobble&type=banner";
	
	private String[] urls = new String[2];
	private AdIcon[] ads;
	private Context context;
	private AdManager adManager;
	/**
	 * Written by the DownloadThread and polled by this thread's wait loop, hence volatile.
	 */
	private volatile boolean downloadDone;
	private boolean failed;
	
	public SplashDownloader(Context context, String serverUrl) {
		urls[0] = serverUrl + SPLASH_QUERY;
		urls[1] = serverUrl + BANNER_QUERY;
		this.context = context;
		this.downloadDone = false;
		this.failed = false;
		ads = new AdIcon[2];
		adManager = AdManager.getInstance(context);
	}
	
	/**
	 * Returns null when the response body is empty.
	 */
	private String readFirstLine(String url, HttpClient httpClient) throws IOException {
		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		InputStreamReader reader = new InputStreamReader(httpResponse.getEntity().getContent());
		BufferedReader bufferedReader = new BufferedReader(reader);
		String line = bufferedReader.readLine();
		// Closing releases the connection for the next request on this client.
		bufferedReader.close();
		return line;
	}
	
	@Override
	public void onFinished() {
		markDone();
	}
	
	@Override
	public void onProgress(double percent) {
		
	}
	
	@Override
	public void onError(Exception e) {
		failed = true;
		// Interrupting ends the wait for the current download, and the outer loop before the next
		// URL.
		interrupt();
	}
	
	public AdIcon[] getAds() {
		return ads;
	}
	
	public void markDone() {
		downloadDone = true;
	}
	
	public boolean hasFailed() {
		return failed;
	}
	
	@Override
	public void run() {
		FileOutputStream output = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// Index i also picks AdManager.FILE_NAMES[i], so urls and FILE_NAMES share order.
			// ads[i] stays null for a skipped or unreached entry.
			for(int i = 0; i < urls.length && !isInterrupted(); i++) {
				String plistUrl = readFirstLine(urls[i], httpClient);
				HttpGet get = new HttpGet(plistUrl);
				InputStream input = httpClient.execute(get).getEntity().getContent();
				NamedMap plist = PlistParser.parse(input);
				input.close();
				NamedMap dictMap = (NamedMap) plist.get("dict");
				String id = ((NamedMap) dictMap.get("id")).getName();
				if(adManager.getLastId().equals(id)) {
					continue;
				}
				String adUrl = ((NamedMap) dictMap.get("url")).getName();
				String link = ((NamedMap) dictMap.get("link")).getName();
				File out = new File(WobbleStorage.getExternalDataDir(context), "/splash/" + AdManager.FILE_NAMES[i]);
				output = new FileOutputStream(out);
				DownloadThread dt = new DownloadThread(adUrl, output);
				dt.setStatusListener(this);
				dt.setProgressListener(this);
				// Reset before start, so the done flag from the previous download cannot end this
				// wait early.
				downloadDone = false;
				dt.start();
				while(!downloadDone && !isInterrupted()) {
					Thread.yield();
				}
				ads[i] = new AdIcon(out, link, id);
			}
			if(progressListener != null) {
				progressListener.onFinished();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(statusListener != null) {
				statusListener.onError(e);
			}
		} finally {
			if (output != null){
				try {
					output.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
