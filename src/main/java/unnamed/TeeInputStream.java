/*
 * Reads from a wrapped stream and writes each byte it returns to a second output stream, so the
 * copy receives exactly what callers consumed. mark and reset throw and markSupported reports
 * false. close closes the copy only when closeCopy is set.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TeeInputStream extends FilterInputStream {
	private OutputStream copy;
	private boolean closeCopy;

	public TeeInputStream(InputStream in, OutputStream copy) {
		this(in, copy, false);

	}

	public TeeInputStream(InputStream in, OutputStream copy, boolean closeCopy) {
		super(in);
		this.copy = copy;
		this.closeCopy = closeCopy;
	}

	public void close() throws IOException {
		super.close();
		if (closeCopy) {
			copy.close();
		}
	}

	public synchronized void mark(int readlimit) {
		throw new RuntimeException();
	}

	public boolean markSupported() {
		return false;
	}

	public int read() throws IOException {
		int ret = in.read();
		// At end of stream -1 is returned and nothing is written.
		if (ret != -1) {
			copy.write(ret);
		}
		return ret;
	}

	public int read(byte[] b) throws IOException {
		// Read from the source: super.read(b) would go through read(b, off, len), which copies too.
		int ret = in.read(b);

		// ret is -1 at end of stream, or 0 for an empty array; only positive counts are copied.
		if (ret > 0) {
			copy.write(b, 0, ret);
		}
		return ret;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		// Bytes land at off, so the copy starts there too: off 4 and ret 3 copy b[4] to b[6].
		int ret = super.read(b, off, len);

		if (ret > 0) {
			copy.write(b, off, ret);
		}
		return ret;
	}

	public synchronized void reset() {
		throw new RuntimeException();
	}

}
