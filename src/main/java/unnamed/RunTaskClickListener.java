package unnamed;

import android.content.DialogInterface;

class RunTaskClickListener
    implements DialogInterface.OnClickListener
{

    RunTaskClickListener(ErrorDialogFactory owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Logs in again with the login first and the password second, whichever button was
        // clicked.
        owner.store.createVerifyTask().execute(new String[] {
            owner.store.lastLogin, owner.store.lastPassword
        });
    }

    final ErrorDialogFactory owner;
}
