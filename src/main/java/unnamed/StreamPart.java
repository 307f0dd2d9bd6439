/*
 * Holds a stream together with the byte length recorded for it.
 */
package unnamed;

import java.io.InputStream;

public class StreamPart {
    public InputStream stream;
    public long length;
}
