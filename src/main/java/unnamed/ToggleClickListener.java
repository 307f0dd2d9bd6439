/*
 * A selectable item that is also a click listener. A click on a ToggleButton whose position is not
 * among the manager's enabled features unchecks the button. Every click then calls select.
 * activate later passes the stored view to the wrapped listener.
 */
package unnamed;

import android.view.View;
import android.widget.ToggleButton;

class ToggleClickListener extends SelectableItem implements View.OnClickListener {
	private View.OnClickListener clickListener;
	private View clickedView;
	final UpgradeManager host2;

	public ToggleClickListener(
			UpgradeManager host2, 
			int featureId,
			View.OnClickListener clickListener,
			View clickedView) {
		super(host2, featureId);
		this.host2 = host2;
		this.clickListener = clickListener;
		this.clickedView = clickedView;
	}

	@Override
	void prepare() {
	}
	
	@Override
	public void activate() {
		clickListener.onClick(clickedView);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ToggleButton && 
				!host2.enabledFeatures.contains(position)) {
			((ToggleButton)v).setChecked(false);
		}
		
		select();
	}
}
