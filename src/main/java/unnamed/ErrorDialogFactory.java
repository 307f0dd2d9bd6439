/*
 * Builds the connection error alert that the store shows under connectionErrorDialogId, with a
 * retry button and a cancel button whose listeners both receive this factory; prepareDialog
 * changes nothing when the dialog is shown again.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.quavevel.premium.R;

class ErrorDialogFactory implements DialogHost {

    final PackStore store;

    ErrorDialogFactory(PackStore store) {
        this.store = store;
    }

    public int getId() {
        return PackStore.connectionErrorDialogId;
    }

    public void prepareDialog(Dialog dialog) {

    }

    public Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(store.activity);
        // Cancelable, so the back key can dismiss the dialog without either button's listener
        // running.
        builder
            .setTitle(store.activity.getResources().getString(R.string.error))
            .setMessage(store.activity.getResources().getString(R.string.connection_error))
            .setCancelable(true)
            .setPositiveButton(store.activity.getResources().getString(R.string.retry),
                new RunTaskClickListener(this))
            .setNegativeButton(
                store.activity.getResources().getString(android.R.string.cancel),
                new CancelClickListener(this));

        return builder.create();
    }
}
