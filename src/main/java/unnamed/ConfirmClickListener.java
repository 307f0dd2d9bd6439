/*
 * Dialog button handler that, for whichever button is pressed, asks the share flow to retry with
 * the activity extension given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavevel.WActivityExtension;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final DialogFactory outerController;
	private final ShareFlow callback;
	private final WActivityExtension extension;
	
	ConfirmClickListener(DialogFactory outerController, ShareFlow callback, WActivityExtension extension) {
		this.outerController = outerController;
		this.callback = callback;
		this.extension = extension;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.retry(extension);
	}
}
