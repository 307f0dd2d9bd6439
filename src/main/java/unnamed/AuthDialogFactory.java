package unnamed;

import android.app.Dialog;

class AuthDialogFactory implements UpgradeDialogHost {

    final PackStore activity;

    AuthDialogFactory(PackStore store) {
        activity = store;
    }

    public int getId() {
        return PackStore.loginDialogId;
    }

    public void prepareDialog(Dialog dialog) {

    }

    public Dialog createDialog() {

        LoginDialog ld = new LoginDialog(activity.activity, new ViewCallbackAdapter(this));
        // Each created dialog replaces the store's cancelListener, so the store reaches the latest
        // login dialog.
        activity.cancelListener = ld;
        return ld;
    }
}
