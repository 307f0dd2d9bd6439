/*
 * Background task that writes a WobbleImage as a PNG into its storage directory. It reports 0 on
 * success, or -1 on failure or cancellation, to an optional IntCallback. Cancelling aborts the
 * open stream and hands this task to a FileDeleter on a new thread.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SaveImageTask extends AsyncTask<WobbleImage, Integer, Integer> {

	final static Logger LOG = Logger.getLogger(SaveImageTask.class.getName()); 

	private IntCallback listener = null;
	private FileSink stream;
	private boolean cancelled = false;

	File outputFile;
	
	public File getOutputFile() {
		return outputFile;
	}

	/**
	 * Only the first image is written. A write that finishes after cancellation still reports -1.
	 * The stream is closed in every case.
	 */
	protected Integer writeFile(WobbleImage... image) {
		WobbleImage wimg = image[0];
		Integer result;
		try {
			outputFile = new File(
				WobbleStorage.getStorageDir(wimg.getContext(), wimg.isExternal()),
				wimg.getName());
			stream = new FileSink(outputFile);
			
			WobbleStorage.writePng(wimg.getBitmap(), stream);
			result = cancelled ? -1 : 0;
			
		} catch (InterruptedIOException e) {
			LOG.fine("Saving was interrupted for " + wimg.getName());
			result = -1;
		} catch (IOException e) {
			LOG.log(Level.WARNING, "IO-exception", e);
			result = -1;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					LOG.log(Level.WARNING, "IOException", e);
				}
			}
		}
		return result;
	}

	public void setListener(IntCallback listener) {
		this.listener = listener;
	}

	/**
	 * Calls AsyncTask's own onPostExecute, not the override, then forwards the result to the
	 * listener if one is set.
	 */
	protected void onSaved(Integer result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onResult(result);
		}
	}

	@Override
	protected Integer doInBackground(WobbleImage... image) {
		return writeFile(image);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// If cancellation comes before the stream was opened, nothing is aborted or deleted.
		if (stream != null) {
			cancelled = true;
			stream.abort();
			new Thread(new FileDeleter(this)).start();
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		onSaved(result);
	}
}
