/*
 * Button listener for a MenuBarDialog: it forwards the click to the dialog's external listener if
 * one is set, then always dismisses the dialog.
 */
package unnamed;

import android.view.View;

class DialogClickListener implements View.OnClickListener {

	final MenuBarDialog dialog;
	
	DialogClickListener(MenuBarDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog.externalClickListener != null) {
			dialog.externalClickListener.onClick(v);
		}
		dialog.dismiss();
	}
}
