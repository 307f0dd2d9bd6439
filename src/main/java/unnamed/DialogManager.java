/*
 * Looks up registered DialogHost entries by id to create and prepare dialogs, and registers every
 * host a DialogSource supplies.
 */
package unnamed;

import android.app.Dialog;

public final class DialogManager extends RequestCodeRegistry {

    public Dialog getDialog(int id) {
        DialogHost host = (DialogHost) find(id);
        // Unknown ids give null rather than an exception.
        return host != null ? host.createDialog() : null;
    }

    public void setDialog(int id, Dialog dialog) {
        DialogHost host = (DialogHost) find(id);
        // A dialog for an unregistered id is left untouched.
        if (host != null) {
            host.prepareDialog(dialog);
        }
    }

    public void addFrom(DialogSource source) {
        DialogHost[] items = source.getDialogs();
        for (DialogHost item : items) {
            register(item);
        }
    }

}
