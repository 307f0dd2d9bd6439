/*
 * Button listener whose click only writes a finest-level log message and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
        final DialogFactory owner;
        
        DismissDialogListener(DialogFactory owner) {
            this.owner = owner;
        }

        public void onClick(DialogInterface dialog, int id) {
            DialogFactory.logger.finest("Cancel clicked.");
        }
    }
