/*
 * Wraps a click listener so that each click first dismisses the given dialog and then passes the
 * same view on to the wrapped listener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
	private Dialog dialog;
	private View.OnClickListener clickListener;

	public DismissClickListener(Dialog dialog, View.OnClickListener clickListener) {
		this.dialog = dialog;
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		clickListener.onClick(v);
	}
}
