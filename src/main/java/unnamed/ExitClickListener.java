/*
 * Dialog button handler that finishes the given activity whichever button was pressed, ignoring
 * the which argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavevel.WActivity;

public class ExitClickListener implements DialogInterface.OnClickListener {
    final WActivity activity;

    public ExitClickListener(WActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
