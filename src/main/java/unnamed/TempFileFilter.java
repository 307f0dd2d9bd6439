/*
 * Accepts only file names that start with "wooble-temp" and end with ".wobble"; the directory and
 * owner play no part.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class TempFileFilter implements FilenameFilter {
	
	final WobbleManager owner;
	
	TempFileFilter(WobbleManager owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean accept(File directory, String filename) {
		return filename.startsWith("wooble-temp") && 
				filename.endsWith(".wobble");
	}
}
