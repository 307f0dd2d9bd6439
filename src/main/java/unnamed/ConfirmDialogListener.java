package unnamed;

import android.content.DialogInterface;

import com.quavevel.WActivityExtension;

/**
 * Dialog button listener that, on any click, asks the ShareFlow callback to send an email for the
 * stored activity extension.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
        final DialogFactory owner;
        private final ShareFlow callback;
        private final WActivityExtension extension;
        
        ConfirmDialogListener(DialogFactory owner, ShareFlow callback, WActivityExtension extension) {
            this.owner = owner;
            this.callback = callback;
            this.extension = extension;
        }

        /**
         * The dialog and button id are ignored, so every button this listener is attached to sends
         * the email.
         */
        public void onClick(DialogInterface dialog, int id) {
           callback.sendEmail(extension);
           
        }
    }
