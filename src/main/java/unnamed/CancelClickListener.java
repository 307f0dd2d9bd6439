package unnamed;

import android.content.DialogInterface;

import com.quavevel.LoadActivity;

/**
 * Cancel button of the rename dialog of the load list, and of the pack store's connection error
 * dialog.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    final LoadActivity activity;
    final ErrorDialogFactory owner;

    public CancelClickListener(LoadActivity activity) {
        this.activity = activity;
        this.owner = null;
    }

    CancelClickListener(ErrorDialogFactory owner) {
        this.activity = null;
        this.owner = owner;
    }

    /**
     * cancel() dismisses the dialog and also fires its cancel listener, unlike dismiss().
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner != null) {
            // Only writes a FINEST log entry; no state changes and the dialog is not touched.
            PackStore.log.finest("Cancel clicked.");
            return;
        }
        LoadActivity.getLogger().finest("Cancel pressed");
        dialog.cancel();
    }
}
