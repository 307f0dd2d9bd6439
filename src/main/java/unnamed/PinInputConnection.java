/*
 * Wraps the input method's connection for a PinInputField so that text and keys can be handed to
 * the field's listener instead of edited into a field. While the field reports input as blocked,
 * commitText and sendKeyEvent swallow everything and report success. When the field already holds
 * exactly one character and nothing is selected, new text or a digit key goes to the listener's
 * onTextEntered instead of the field. Backspace in an empty field becomes a delete request to the
 * listener. Every other call is passed unchanged to the wrapped connection.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.quavevel.view.PinInputField;

/**
 * Wraps another InputConnection and forwards every call to it, except commitText and sendKeyEvent,
 * which may consume input here. The wrapper base forwards the calls that are not listed here.
 */
public class PinInputConnection extends InputConnectionWrapper {
	/**
	 * Stored apart from the wrapper's own target; every override here calls this reference
	 * directly.
	 */
	private final InputConnection connection;
	final PinInputField pinField;

	public PinInputConnection(final PinInputField pinField,
			final InputConnection connection) {
		super(connection, true);
		this.pinField = pinField;
		this.connection = connection;
	}

	public boolean beginBatchEdit() {
		return connection.beginBatchEdit();
	}

	public boolean clearMetaKeyStates(int states) {
		return connection.clearMetaKeyStates(states);
	}

	public boolean commitCompletion(CompletionInfo text) {
		return connection.commitCompletion(text);
	}

	/**
	 * Blocked input is dropped but reported as handled, so the input method treats the commit as
	 * done.
	 */
	public boolean commitText(CharSequence text, int newCursorPosition) {
		boolean result;
		if (PinInputField.isInputBlocked(pinField)) {
			result = true;
		} else {
			// Text is committed normally when the field is empty, holds two or more characters, or
			// has a selection; for example, "7" typed into an empty field is inserted there.
			if (pinField.hasSelection() || pinField.getText().length() != 1) {
				result = connection.commitText(text, newCursorPosition);
			} else {
				// Field "4" with no selection receiving "7": the listener gets "7" and the field's
				// text is not changed here; with no listener the text is consumed silently.
				if (PinInputField.getFieldListener(pinField) != null) {
					PinInputField.getFieldListener(pinField).onTextEntered(pinField, text);
				}
				result = true;
			}
		}
		return result;

	}

	public boolean deleteSurroundingText(int leftLength, int rightLength) {
		return connection.deleteSurroundingText(leftLength, rightLength);
	}

	public boolean endBatchEdit() {
		return connection.endBatchEdit();
	}

	public boolean finishComposingText() {
		return connection.finishComposingText();
	}

	public int getCursorCapsMode(int reqModes) {
		return connection.getCursorCapsMode(reqModes);
	}

	public ExtractedText getExtractedText(ExtractedTextRequest request,
			int flags) {
		return connection.getExtractedText(request, flags);
	}

	public CharSequence getTextAfterCursor(int n, int flags) {
		return connection.getTextAfterCursor(n, flags);
	}

	public CharSequence getTextBeforeCursor(int n, int flags) {
		return connection.getTextBeforeCursor(n, flags);
	}

	public boolean performContextMenuAction(int id) {
		return connection.performContextMenuAction(id);
	}

	public boolean performEditorAction(int actionCode) {
		return connection.performEditorAction(actionCode);
	}

	public boolean performPrivateCommand(String action, Bundle data) {
		return connection.performPrivateCommand(action, data);
	}

	public boolean reportFullscreenMode(boolean enabled) {
		return connection.reportFullscreenMode(enabled);
	}

	public boolean sendKeyEvent(KeyEvent event) {
		boolean result;
		// Blocked input consumes every key event, key-ups included.
		if (PinInputField.isInputBlocked(pinField)) {
			result = true;
		} else {
			// Only key-down events are intercepted; key-ups always reach the wrapped connection.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// An empty field has nothing left to delete, so backspace is reported to the
				// listener as a delete request and not forwarded.
				if ((event.getKeyCode() == KeyEvent.KEYCODE_DEL)
						&& pinField.getText().length() == 0) {
					if (PinInputField.getFieldListener(pinField) != null) {
						PinInputField.getFieldListener(pinField).onDeleteRequested(pinField);
					}
					return true;
				} else if ((event.getMatch(PinInputField.getDigits()) != (char) 0)
						&& !pinField.hasSelection()
						&& pinField.getText().length() == 1) {
					if (PinInputField.getFieldListener(pinField) != null) {
						PinInputField.getFieldListener(pinField).onTextEntered(
								pinField,
								new String(new char[] { event
										.getNumber() }));
					}
					return true;
				}
			}
			// Everything else, including a digit key on an empty field, goes to the wrapped
			// connection.
			result = connection.sendKeyEvent(event);
		}
		return result;
	}

	public boolean setComposingText(CharSequence text, int newCursorPosition) {
		return connection.setComposingText(text, newCursorPosition);
	}

	public boolean setSelection(int start, int end) {
		return connection.setSelection(start, end);
	}

}
