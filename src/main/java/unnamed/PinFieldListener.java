/*
 * Callbacks from a PIN input field: typing into a field that is already filled, deleting from an
 * empty field, and committing pending text.
 */
package unnamed;

import com.quavevel.view.PinInputField;

public interface PinFieldListener {

	/**
	 * Called when text is typed into a field that already holds its digit.
	 */
	public void onTextEntered(PinInputField field, CharSequence text);

	/**
	 * Called when delete is pressed in an empty field.
	 */
	public void onDeleteRequested(PinInputField field);

	/**
	 * Called when the text kept pending for a field has been committed into it and cleared.
	 */
	public void onPinCleared(PinInputField field);
}
