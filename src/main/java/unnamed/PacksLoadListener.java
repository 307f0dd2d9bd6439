/*
 * Called when a pack list load ends, with a non-null exception only when the remote load failed.
 */
package unnamed;

public interface PacksLoadListener {
	void onPacksLoaded(PackListLoader source, Exception e);

}
