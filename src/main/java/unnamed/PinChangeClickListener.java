/*
 * Handles clicks for a PinActivity. A click on the view with id pin_change_label_here puts the
 * activity into CHANGE mode and clears its pin input. Clicks on any other view are ignored.
 */
package unnamed;

import android.view.View;

import com.quavevel.PinActivity;
import com.quavevel.premium.R;

public class PinChangeClickListener implements View.OnClickListener {
    final PinActivity activity;

    public PinChangeClickListener(PinActivity pinActivity) {
        this.activity = pinActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pin_change_label_here:
                PinActivity.setMode(this.activity, PinMode.CHANGE);
                // Clearing after the mode switch leaves the input empty for entry under CHANGE
                // mode.
                PinActivity.getPinInput(this.activity).clearPin();
                return;
            default:
                return;
        }
    }
}
