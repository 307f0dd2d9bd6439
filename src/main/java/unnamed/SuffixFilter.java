/*
 * Matches names by their ending, case-sensitively, as with ".wobble"; a name equal to the suffix
 * itself also matches.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the names that end with the given text.
 */
class SuffixFilter implements FilenameFilter {
	private final String suffix;

	SuffixFilter(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(suffix);
	}
}
