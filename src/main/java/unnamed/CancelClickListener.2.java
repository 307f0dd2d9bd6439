package unnamed;

import android.content.DialogInterface;

class CancelClickListener
    implements DialogInterface.OnClickListener
{

    CancelClickListener(ErrorDialogFactory errordialogfactory)
    {
        owner = errordialogfactory;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Only writes a FINEST log entry; no state changes and the dialog is not touched.
        PackStore.log.finest("Cancel clicked.");
    }

    final ErrorDialogFactory owner;
}
