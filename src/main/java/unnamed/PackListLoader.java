/*
 * Keeps the current list of image pack descriptions, taken from a server list or a local cache.
 * load starts two tasks, a remote one and a cached one, each given this loader and the listener.
 * openListStream, readDescriptions and setDescriptions are package-private so that such tasks can
 * open the list, parse it and swap it in. The list comes from a plist tree of named maps. size and
 * getPack read whichever list was set last.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class PackListLoader {
	
	/**
	 * openListStream fills the %s slot with the user's auth hash.
	 */
	private static final String userListUrlFormat = 
	    ServerSetting.apply("http://203.0.113.10/pack/list_android?userhash=%s");
	
	private static final String listUrl = 
		ServerSetting.apply("http://203.0.113.10/pack/list_android");

	File cacheFile;
	private List<PackDescription> descriptions;
	AuthClient userSource;
	static final Logger logger = Logger.getLogger(PackListLoader.class.getName());

	public PackListLoader(AuthClient userSource, File cacheFile) {
		// Starts with an empty list, so size returns 0 before any load completes.
		setDescriptions(new ArrayList<PackDescription>());
		this.cacheFile = cacheFile;
		this.userSource = userSource;
	}
	
	private List<PackDescription> parseDescriptions(NamedMap plist)
			throws MalformedURLException {
		logger.fine("parsing descriptions...");
		List<PackDescription> list = new ArrayList<PackDescription>();
		NamedMap root = (NamedMap) plist.get("dict");
		NamedMap images = (NamedMap) root.get("ImagePackInfo");
		NamedMap imagesDict = (NamedMap) images.get("dict");
         
        // Each key of the ImagePackInfo dictionary becomes the first PackDescription argument. Its
        // entry must hold an icon URL, a title and a purchase status, each stored as the name of a
        // node. A missing entry throws NullPointerException, and a non-numeric status throws
        // NumberFormatException.
        for (String key : (Set<String>) imagesDict.keySet()) {
        	NamedMap pack = (NamedMap) imagesDict.get(key);
        	NamedMap dict = (NamedMap) pack.get("dict");
        	
        	String iconUrl = ((NamedMap) dict.get("ImagePackIconURL")).getName();
        	String description = ((NamedMap) dict.get("ImagePackTitle")).getName();
        	String purchaseStatus = ((NamedMap) dict.get("ImagePackPurchasedStatus"))
        	      .getName();
        	int status = Integer.parseInt(purchaseStatus);
        	
        	list.add(new PackDescription(key, iconUrl, description, status));
        }
		return list;
	}

	List<PackDescription> readDescriptions(InputStream in)
			throws IOException {
		NamedMap plist = PlistParser.parse(in);
		List<PackDescription> descriptions = parseDescriptions(plist);
		// The stream passed in is closed here once parsing has succeeded.
		in.close();
		return descriptions;
	}

	void setDescriptions(List<PackDescription> newDescriptions) {
		logger.fine(String.format(
				"setDescriptions(): newDescriptions.size %d", 
				newDescriptions.size()));
		// Replaces the reference rather than editing the old list in place.
		this.descriptions = newDescriptions;
	}
	
	private void loadDescriptions(PacksLoadListener l) {
		new RemotePacksLoader(this, l).execute();
	}

	final InputStream openListStream() throws IOException {
		logger.fine("start to load pack descriptions");
		URL url;
		// Authenticated users get their per-user list; everyone else gets the shared list.
		if (userSource.isAuthenticated()) {
			String formatted = String.format(userListUrlFormat, userSource.getAuthHash());
			url = new URL(formatted);
		} else {
			url = new URL(listUrl);
		}
		
		return url.openStream();
	}
	
	private void loadCachedDescriptions(PacksLoadListener l) {
		new LocalPacksLoader(this, l).execute();
	}
	
	volatile boolean remoteLoaded;

	public int size() {
		return descriptions.size();
	}

	public PackDescription getPack(int position) {
		return descriptions.get(position);
	}

	/**
	 * The remote load starts before the cached one, and both get the same listener.
	 */
	public void load(PacksLoadListener l) {
		loadDescriptions(l);
		loadCachedDescriptions(l);
	}
}
