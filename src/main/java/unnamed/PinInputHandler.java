/*
 * Routes PinInput callbacks to PinActivity's static helpers. It picks the action by which input
 * raised the callback and by the activity's current PinMode. For checkPin, the activity's own
 * input in LOCK mode locks it, and any other input goes to handleNewPin. For checkOldPin, only the
 * activity's own input acts: UNLOCK tries to unlock and CHANGE goes to handleNewPin. The pin
 * string is never passed on, and true means the entry was accepted.
 */
package unnamed;

import com.quavevel.PinActivity;
import com.quavevel.view.PinInput;

public class PinInputHandler implements PinInputListener {
    final PinActivity activity;

    public PinInputHandler(PinActivity pinActivity) {
        this.activity = pinActivity;
    }

    @Override
    public boolean checkPin(PinInput pinInput, String pin) {
        // This is an identity comparison, so only the very input object held by the activity takes
        // this branch.
        if (pinInput == PinActivity.getPinInput(this.activity)) {
            if (PinActivity.getMode(this.activity) == PinMode.LOCK) {
                PinActivity.lock(this.activity);
                return true;
            }
        } else if (PinActivity.handleNewPin(this.activity)) {
            return true;
        }
        // Reached when the activity's own input is in a mode other than LOCK, or when handleNewPin
        // returns false.
        return false;
    }

    @Override
    public boolean checkOldPin(PinInput pinInput, String pin) {
        boolean result = false;
        if (pinInput == PinActivity.getPinInput(this.activity)) {
            if (PinActivity.getMode(this.activity) == PinMode.UNLOCK) {
                result = PinActivity.tryUnlock(this.activity);
            } else if (PinActivity.getMode(this.activity) == PinMode.CHANGE) {
                result = PinActivity.handleNewPin(this.activity);
            }
        }
        // Stays false for a foreign input or for a mode other than UNLOCK and CHANGE.
        return result;
    }
}
