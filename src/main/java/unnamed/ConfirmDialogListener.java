package unnamed;

import android.content.DialogInterface;

import com.quavevel.WActivityExtension;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
        final DialogFactory owner;
        private final ShareFlow callback;
        private final WActivityExtension extension;
        
        ConfirmDialogListener(DialogFactory owner, ShareFlow callback, WActivityExtension activity) {
            this.owner = owner;
            this.callback = callback;
            this.extension = activity;
        }

        public void onClick(android.content.DialogInterface dialog, int id) {
           callback.sendEmail(extension);
           
        }
    }
