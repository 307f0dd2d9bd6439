package unnamed;

import android.app.Dialog;

public final class DialogManager extends RequestCodeRegistry {

    public Dialog getDialog(int id) {
        UpgradeDialogHost host = (UpgradeDialogHost) find(id);
        return host != null ? host.createDialog() : null;
    }

    public void setDialog(int id, Dialog dialog) {
        UpgradeDialogHost host = (UpgradeDialogHost) find(id);
        if (host != null) {
            host.prepareDialog(dialog);
        }
    }

    public void addFrom(DialogSource host) {
        UpgradeDialogHost[] items = host.getDialogs();
        for (UpgradeDialogHost item : items) {
            register(item);
        }
    }

}
