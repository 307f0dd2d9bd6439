/*
 * A dialog provider, known by its Identifiable id, whose creation and per-show filling are
 * separate calls.
 */
package unnamed;

import android.app.Dialog;

/**
 * createDialog builds the dialog. prepareDialog fills it in before it is shown.
 */
public interface DialogHost extends Identifiable {
    void prepareDialog(Dialog dialog);

    Dialog createDialog();
}
