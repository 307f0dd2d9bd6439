/*
 * Dialog button handler that reads the description field, logs the text at the finest level, hides
 * the soft keyboard for that field and then starts the share with the text as a string and the
 * stored activity extension.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.quavevel.WActivityExtension;

class DescriptionClickListener implements DialogInterface.OnClickListener {
	final DialogFactory outerController;
    private final EditText descriptionField;
	private final ShareFlow callback;
	private final WActivityExtension extension;

    DescriptionClickListener(DialogFactory outerController, EditText descriptionField, 
    		ShareFlow callback, WActivityExtension extension) {
    	this.outerController = outerController;
		this.descriptionField = descriptionField;
		this.callback = callback;
		this.extension = extension;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogFactory.logger.finest("description entered: " + descriptionField.getText());
        LoginDialog.hideKeyboard(descriptionField.getContext(), descriptionField);
		callback.startShare(descriptionField.getText().toString(), extension);
	}
}
