/*
 * Builds an alert with a title, a message and one neutral Ok button. Both an Ok click and a cancel
 * reach the same handler with this dialog's id, so the handler cannot tell them apart. The id
 * comes from Identifiable's shared resolver at construction. Each createDialog call builds a new
 * dialog, and prepareDialog changes nothing before it is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogHost {
    private Context context;
    private CharSequence title;
    private CharSequence message;
    private DialogClickHandler listener;
    private int id;

    public MessageDialog(Context context, CharSequence title, CharSequence message,
            DialogClickHandler listener) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.listener = listener;
        // The id is resolved from the class MessageDialog, not from this instance or its content.
        id = Identifiable.DEFAULT.resolveId(MessageDialog.class);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void prepareDialog(Dialog dialog) {

    }

    @Override
    public Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setOnCancelListener(this);
        builder.setNeutralButton("Ok", this);

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onDialogClick(dialog, this.getId());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onDialogClick(dialog, this.getId());
    }

}
