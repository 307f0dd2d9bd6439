/*
 * Rewrites the host-and-port part of an address from a system property, keeping the scheme and the
 * path as they are.
 */
package unnamed;

/**
 * The one setting that points every server address of the app at another machine: the system
 * property "wobble.server", a host with an optional port ("127.0.0.1:8080"). Unset, the
 * addresses stay as the code names them.
 */
public final class ServerSetting {
	public static final String PROPERTY = "wobble.server";

	/**
	 * The address with its host and port replaced by the setting. It takes a URL or a bare host.
	 */
	public static String apply(String address) {
		String server = System.getProperty(PROPERTY);
		if (server == null) {
			return address;
		}
		// Without "://", indexOf gives -1 and start becomes 2. The check below then resets start
		// to 0, so a bare host is replaced from its first character.
		int start = address.indexOf("://") + 3;
		if (start < 3) {
			start = 0;
		}
		// With no slash after the host, end is the full length, so everything from start onward is
		// replaced, including any port.
		int end = address.indexOf('/', start);
		if (end < 0) {
			end = address.length();
		}
		return address.substring(0, start) + server + address.substring(end);
	}
}
