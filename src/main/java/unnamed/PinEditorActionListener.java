/*
 * Submits the PIN through PinFieldAdapter.submit on any editor action, which is the same path the
 * last typed digit takes.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.quavevel.view.PinInput;

/**
 * The keyboard's done action submits the PIN typed so far.
 */
public class PinEditorActionListener implements TextView.OnEditorActionListener {
	final PinInput pinInput;

	public PinEditorActionListener(PinInput pinInput) {
		this.pinInput = pinInput;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		PinFieldAdapter.submit(pinInput);
		// Every action id counts, not only done, and returning true consumes the action.
		return true;
	}
}
