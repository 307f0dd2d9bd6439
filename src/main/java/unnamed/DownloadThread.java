/*
 * Streams the body of an HTTP GET into a caller-given output stream on its own thread, in 32 KB
 * reads. After each read it publishes the fraction done as current and to the progress listener.
 * The stream is flushed but never closed here, so the caller owns it. Any failure goes to the
 * status listener instead of onFinished.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadThread extends ProgressThread {

	private String url;
	private OutputStream output;
	private final int BUFFER_SIZE = 1024 * 32;

	public DownloadThread(String url, OutputStream output) {
		if (url == null || output == null) {
			throw new NullPointerException();
		}
		this.url = url;
		this.output = output;
		current = 0;
	}

	public void run() {
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse response = new DefaultHttpClient().execute(get);

			HttpEntity entity = response.getEntity();

			long totalSize = entity.getContentLength();
			long downloaded = 0;

			InputStream input = entity.getContent();

			byte[] buffer = new byte[BUFFER_SIZE];
			int len;

			// The total is -1 when the server gives no length: then the stream's end ends the
			// download, and the progress stays 0.
			do {
				len = input.read(buffer);
				if (len < 0) {
					break;
				}
				output.write(buffer, 0, len);
				downloaded += len;
				// For example, 32768 of 131072 bytes gives 0.25.
				current = totalSize > 0 ? (double) downloaded / totalSize : 0;
				if (progressListener != null) {
					progressListener.onProgress(current);
				}
				Thread.yield();
			} while ((totalSize < 0 || downloaded < totalSize) && !isInterrupted());

			output.flush();

			if(progressListener != null) {
				progressListener.onFinished();
			}
		} catch (Exception e) {
			if(statusListener != null) {
				statusListener.onError(e);
			}
		}
	}
}
