/*
 * Filename filter that accepts only names ending in ".wobble", case-sensitive, whatever the
 * directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class WobbleFileFilter implements FilenameFilter {
	final WobbleManager manager;
	
	WobbleFileFilter(WobbleManager manager) {
		this.manager = manager;
	}
	
	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(".wobble");
	}
}
