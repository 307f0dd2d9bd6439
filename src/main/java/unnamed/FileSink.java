/*
 * Extends FileOutputStream with a volatile aborted flag that abort sets and both write overrides
 * check before they pass the call on.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Output stream on a file that another thread can abort: once abort() is called, every further
 * write fails with InterruptedIOException, so a photo being written stops at the next write.
 */
public class FileSink extends FileOutputStream {
	/**
	 * volatile, so a flag set on one thread is seen by the writing thread.
	 */
	private volatile boolean aborted;

	public FileSink(File file) throws IOException {
		super(file);
	}

	public void abort() {
		aborted = true;
	}

	@Override
	public void write(int b) throws IOException {
		checkAborted();
		super.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		checkAborted();
		super.write(b, off, len);
	}

	private void checkAborted() throws InterruptedIOException {
		// Only the two write overrides check the flag, so an aborted stream can still be closed.
		if (aborted) {
			throw new InterruptedIOException("aborted");
		}
	}
}
