/*
 * Holds one pack entry from the server list. The icon address is parsed into a URL in the
 * constructor, so a malformed address fails there with MalformedURLException and no object is
 * built.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * One image pack of the pack server's list: its id, icon, title and whether the user bought it
 * (purchased status 1).
 */
public class PackDescription {
	private final String id;
	private final URL url;
	private final String title;
	private final int status;

	public PackDescription(String id, String iconUrl, String title, int status) throws MalformedURLException {
		this.id = id;
		this.url = new URL(iconUrl);
		this.title = title;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public URL getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * A bought pack is marked in the gallery.
	 */
	public boolean isMarked() {
		return isPaid();
	}

	public boolean isPaid() {
		// Only status 1 counts as paid. Any other value, such as 0 or -1, is unpaid and so also
		// unmarked.
		return status == 1;
	}
}
