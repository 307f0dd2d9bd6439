/*
 * Callback taking a save's type and the id of its wobble.
 */
package unnamed;

public interface SaveListener {
	void onSave(SaveType type, String wobbleId);
}
