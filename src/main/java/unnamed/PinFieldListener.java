package unnamed;

import com.quavevel.view.PinIntputField;

public interface PinFieldListener {

	/**
	 * Called when currently focused PIN field changes.
	 */
	public void onPinFocused(PinIntputField field);

	/**
	 * Called when PIN value changes.
	 * @param value new PIN value
	 */
	public void onPinChanged(PinIntputField field, CharSequence value);

	/**
	 * Called when PIN value is cleared.
	 */
	public void onPinCleared(PinIntputField field);
}
