package unnamed;

import android.app.Dialog;

class AuthDialogFactory implements DialogHost {

    final PackStore store;

    AuthDialogFactory(PackStore store) {
        this.store = store;
    }

    public int getId() {
        return PackStore.loginDialogId;
    }

    public void prepareDialog(Dialog dialog) {

    }

    public Dialog createDialog() {

        LoginDialog ld = new LoginDialog(store.activity, new ViewCallbackAdapter(this));
        // Each created dialog replaces the store's loginDialog, so the store reaches the latest
        // login dialog.
        store.loginDialog = ld;
        return ld;
    }
}
