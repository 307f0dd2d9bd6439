/*
 * Comparator for File objects that orders them by last-modified time, newest first.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class NewestFirstComparator implements Comparator {
	final WobbleManager manager;
	
	NewestFirstComparator(WobbleManager manager) {
		this.manager = manager;
	}
	
    public int compareModified(File f1, File f2) {
		// Negating both times reverses the order: 200 and 100 become -200 and -100, so the newer
		// file compares lower and sorts first.
		return Long.valueOf(-f1.lastModified()).compareTo(-f2.lastModified()); 
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareModified((File) object1, (File) object2);
	}
}
