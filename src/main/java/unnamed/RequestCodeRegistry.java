/*
 * Maps each handler's id to the handler; a second handler with the same id replaces the first, and
 * unknown codes return null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of handlers keyed by request code
 * 
 */
public class RequestCodeRegistry {
	private Map handlers;

	{
		handlers = new HashMap();
	}

	public void register(Identifiable handler) {
		handlers.put(handler.getId(), handler);
	}

	protected Identifiable find(int requestCode) {
		return (Identifiable) handlers.get(requestCode);
	}

}
