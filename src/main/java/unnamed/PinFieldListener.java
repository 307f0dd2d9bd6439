package unnamed;

import com.quavevel.view.PinIntputField;

public interface PinFieldListener {

	/**
	 * Called when text is typed into a field that already holds its digit.
	 */
	public void onTextEntered(PinIntputField field, CharSequence text);

	/**
	 * Called when delete is pressed in an empty field.
	 */
	public void onDeleteRequested(PinIntputField field);

	/**
	 * Called when the text kept pending for a field has been committed into it and cleared.
	 */
	public void onPinCleared(PinIntputField field);
}
