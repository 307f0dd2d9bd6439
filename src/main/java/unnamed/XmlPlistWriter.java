/*
 * Tag constants and a helper for writing plist-style XML. writeEntry writes the open tag, the
 * value and the close tag verbatim, so values must already be escaped.
 */
package unnamed;

import java.io.PrintWriter;

public class XmlPlistWriter {
	protected static void writeEntry(PrintWriter pw, String dataValue, String openTag, String closeTag) {
		pw.write(openTag);
		pw.write(dataValue);
		pw.write(closeTag);
	}
	
	protected final static String DICT_OPEN =		"<dict>";
	protected final static String DICT_CLOSE =		"</dict>";
	protected final static String STRING_OPEN =		"<string>";
	protected final static String STRING_CLOSE =	"</string>";
    protected final static String KEY_OPEN = 		"<key>";
    protected final static String KEY_CLOSE = 		"</key>";
}
