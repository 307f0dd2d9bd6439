/*
 * When a dialog is dismissed, shows the activity's storage warning again if external storage is
 * still unmounted, as long as the activity is not finishing.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavevel.WActivity;

public class StorageDismissListener implements DialogInterface.OnDismissListener {
    final WActivity activity;
    
    public StorageDismissListener(WActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // A finishing activity gets no new warning, so dismissing while it closes ends the loop.
        if (!activity.isFinishing()) {
            if (!WobbleStorage.isExternalStorageMounted()) {
                activity.showStorageWarning();
            }
        }
    }
    
}
