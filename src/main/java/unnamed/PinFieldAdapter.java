/*
 * Reacts to events from the fields of one PinInput, finding each field by its index in
 * PinInput.getFields. Text typed forward goes to the next field as pending text, and delete clears
 * and focuses the previous field. onPinCleared submits once every field holds a character. submit
 * is static so that PinEditorActionListener can share it.
 */
package unnamed;

import com.quavevel.view.PinInput;
import com.quavevel.view.PinInputField;

import java.util.List;

/**
 * Moves the PIN entry along the fields of a PinInput: a digit typed into a full field goes on to
 * the next one, delete in an empty field goes back to the previous one, and a complete PIN is
 * handed to the input's PinInputListener.
 */
public class PinFieldAdapter implements PinFieldListener {
	final PinInput pinInput;

	public PinFieldAdapter(PinInput pinInput) {
		this.pinInput = pinInput;
	}

	@Override
	public void onTextEntered(PinInputField field, CharSequence text) {
		List fields = PinInput.getFields(pinInput);
		// For a field that is not in the list, indexOf gives -1 and next becomes 0, so its text
		// goes to the first field. Text from the last field is dropped.
		int next = fields.indexOf(field) + 1;
		if (next < fields.size()) {
			((PinInputField) fields.get(next)).setPendingText(text);
		}
	}

	@Override
	public void onDeleteRequested(PinInputField field) {
		List fields = PinInput.getFields(pinInput);
		int previous = fields.indexOf(field) - 1;
		// The first field gives -1, and a field not in the list gives -2, so neither has a
		// previous field and the delete does nothing.
		if (previous >= 0) {
			PinInputField previousField = (PinInputField) fields.get(previous);
			previousField.getText().clear();
			previousField.requestFocus();
		}
	}

	@Override
	public void onPinCleared(PinInputField field) {
		if (isComplete(pinInput)) {
			submit(pinInput);
		}
	}

	static boolean isComplete(PinInput pinInput) {
		// Complete means one character per field. For example, with 4 fields, "123" is incomplete
		// and "1234" is complete.
		return pinInput.getPin().length() == PinInput.getFields(pinInput).size();
	}

	/**
	 * The listener checks a complete PIN as an old PIN first, then as a new one; an incomplete PIN,
	 * or one that neither takes, shakes the input.
	 */
	static void submit(PinInput pinInput) {
		PinInputListener listener = PinInput.getPinInputListener(pinInput);
		String pin = pinInput.getPin();
		// With no listener, nothing happens. Otherwise the old-PIN check runs first and the
		// new-PIN check only when it fails; either one returning true prevents the shake.
		if (listener != null && (!isComplete(pinInput) || !listener.checkOldPin(pinInput, pin) && !listener.checkPin(pinInput, pin))) {
			pinInput.shake();
		}
	}
}
