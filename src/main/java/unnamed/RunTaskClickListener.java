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
        // Logs in again with the login first and the password second, whichever button was
        // clicked.
        owner.activity.createVerifyTask().execute(new String[] {
            owner.activity.firstResult, owner.activity.secondResult
        });
    }

    final ErrorDialogFactory owner;
}
