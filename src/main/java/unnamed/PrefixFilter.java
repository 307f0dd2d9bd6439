/*
 * Matches names by prefix only. An id that is the prefix of another id also matches that id's
 * files; for example, "ab" matches "abc.wobble".
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files of one wobble: the names that start with its id, such as "<id>.wobble",
 * "<id>-desc.xml" and "<id>-name.xml".
 */
class PrefixFilter implements FilenameFilter {
	private final String wobbleId;

	PrefixFilter(String wobbleId) {
		this.wobbleId = wobbleId;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.startsWith(wobbleId);
	}
}
