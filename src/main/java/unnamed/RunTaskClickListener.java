package unnamed;

import android.content.DialogInterface;

class RunTaskClickListener
    implements DialogInterface.OnClickListener
{

    RunTaskClickListener(ErrorDialogFactory errordialogfactory)
    {
        owner = errordialogfactory;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Passes the pin request code first and the settings request code second, whichever button
        // was clicked.
        owner.activity.getDataStore().execute(new String[] {
            owner.activity.pinRequestCode, owner.activity.settingsRequestCode
        });
    }

    final ErrorDialogFactory owner;
}
