/*
 * Selectable item that reports a granted feature to its callbacks when activated and a denied one
 * when prepared.
 */
package unnamed;

class TimedControl extends SelectableItem {
	private ActionCallbacks control;
	final UpgradeManager owner;

	public TimedControl(UpgradeManager owner, int index, ActionCallbacks control) {
		super(owner, index);
		this.owner = owner;
		this.control = control;
	}

	@Override
	void activate() {
		control.onFeatureGranted();
	}

	@Override
	void prepare() {
		control.onFeatureDenied();
	}
}
