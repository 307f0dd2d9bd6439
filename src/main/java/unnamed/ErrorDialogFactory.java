package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.quavevel.premium.R;

/**
 * Builds the connection error dialog that AuthTask shows after a network failure.
 */
class ErrorDialogFactory implements UpgradeDialogHost {

    final PackStore activity;

    ErrorDialogFactory(PackStore store) {
        activity = store;
    }

    public int getId() {
        return PackStore.connectionErrorDialogId;
    }

    /**
     * Nothing is refreshed between showings; the dialog is shown as first built.
     */
    public void prepareDialog(Dialog dialog) {

    }

    public Dialog createDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(activity.activity);
        // setCancelable(true) lets the back key dismiss the dialog without either button.
        ab
            .setTitle(activity.activity.getResources().getString(R.string.error))
            .setMessage(activity.activity.getResources().getString(R.string.connection_error))
            .setCancelable(true)
            .setPositiveButton(activity.activity.getResources().getString(R.string.retry),
                new RunTaskClickListener(ErrorDialogFactory.this))
            .setNegativeButton(
                activity.activity.getResources().getString(android.R.string.cancel),
                new CancelClickListener(ErrorDialogFactory.this));

        return ab.create();
    }
}
