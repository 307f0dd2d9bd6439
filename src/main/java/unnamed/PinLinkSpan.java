/*
 * A text span that forwards each click to the activity's change listener. That listener still
 * checks the view's id, so a click only acts if the hosting view has the id it expects.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.quavevel.PinActivity;

public class PinLinkSpan extends ClickableSpan {
    final PinActivity activity;

    public PinLinkSpan(PinActivity pinActivity) {
        this.activity = pinActivity;
    }

    @Override
    public void onClick(View view) {
        PinActivity.getChangeClickListener(this.activity).onClick(view);
    }
}
