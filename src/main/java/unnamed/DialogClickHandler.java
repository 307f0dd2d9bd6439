/*
 * Callback for a dialog click, given the dialog and the which value.
 */
package unnamed;

import android.content.DialogInterface;

public interface DialogClickHandler
{

    public abstract void onDialogClick(DialogInterface dialog, int which);
}
