/*
 * Retry button handler that reloads the activity's targets when external storage is mounted.
 * Otherwise the click does nothing here.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavevel.WActivity;

public class StorageRetryListener implements DialogInterface.OnClickListener {
    final WActivity activity;

    public StorageRetryListener(WActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The mount state is checked again at click time, because storage may have changed since
        // the warning appeared.
        if (WobbleStorage.isExternalStorageMounted()) {
            WActivity.getLogger().fine("Storage is ready.");
            activity.reloadTargets();
        }
    }

}
