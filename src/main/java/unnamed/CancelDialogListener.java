/*
 * Button listener for a dialog's cancel choice; a click only logs at finest level and triggers no
 * further action.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
                                                                
        /**
         * Stored at construction, but onClick never reads it.
         */
        final DialogFactory owner;
        CancelDialogListener(DialogFactory factory) {
            owner = factory;
        }

        public void onClick(DialogInterface dialog, int id) {
            DialogFactory.logger.finest("Cancel clicked.");
        }

    }
