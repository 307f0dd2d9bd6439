/*
 * Caches values behind soft references, so the garbage collector may reclaim them under memory
 * pressure. A lookup that finds a cleared reference also removes that entry. pin copies a live
 * value into a second map with a strong reference, which keeps it from being collected until
 * unpin. clear empties only the soft map.
 */
package unnamed;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Logger;

public class SoftCache {

	private static final Logger LOG = Logger.getLogger(SoftCache.class
			.getName());

	private HashMap softEntries;
	/**
	 * Strong references by key; clear leaves this map alone.
	 */
	private HashMap pinnedEntries;

	public SoftCache() {
		softEntries = new HashMap();
		pinnedEntries = new HashMap();
	}

	public SoftCache(int size) {
		softEntries = new HashMap(size);
		pinnedEntries = new HashMap(size);
	}

	/**
	 * Returns null both for an absent key and for a collected value; a collected value's key is
	 * also removed, so later lookups miss at once.
	 */
	public synchronized Object get(Object key) {

		SoftReference ref = (SoftReference) softEntries.get(key);
		Object target = ref != null ? ref.get() : null;
		if (ref != null && target == null) {
			LOG.fine(String.format("Reference for '%s' has dead.", key));
			remove(key);
		}
		return target;
	}

	public synchronized Object put(Object key, Object value) {
		LOG.fine(String.format("Added new entry to cache '%s'.", key));
		// This get also purges a dead entry before the new reference replaces it.
		if (get(key) != null) {
			LOG.warning(String.format("prevoius entry is not null '%s'.", key));
		}
		SoftReference ref = (SoftReference) softEntries.put(key,
				new SoftReference(value));

		return ref != null ? ref.get() : null;
	}

	public synchronized void clear() {
		softEntries.clear();
		LOG.fine("clear cache");
	}

	public synchronized Object remove(Object key) {
		LOG.fine(String.format("Remove key '%s' from cache.", key));
		SoftReference ref = (SoftReference) softEntries.remove(key);
		return ref != null ? ref.get() : null;
	}

	/**
	 * A HashSet, so equal values stored under different keys appear once.
	 */
	public synchronized Collection values() {
		Collection result = new HashSet();
		for (Iterator it = softEntries.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			// Read without get, which would remove a cleared entry while the keys are iterated.
			Object target = ((SoftReference) softEntries.get(key)).get();
			if (target != null) {
				result.add(target);
			}
		}
		return result;
	}

	/**
	 * Only a live value can be pinned; for an absent or collected key it returns null and pins
	 * nothing.
	 */
	public Object pin(Object key) {
		Object obj = get(key);
		if (obj != null) {
			pinnedEntries.put(key, obj);
		}
		return obj;
	}

	/**
	 * Throws IllegalStateException for a key that is not pinned; the value stays in the soft map
	 * after unpinning.
	 */
	public Object unpin(Object key) {
		Object obj = pinnedEntries.remove(key);
		if (obj == null) {
			throw new IllegalStateException();
		}
		return obj;
	}
}
