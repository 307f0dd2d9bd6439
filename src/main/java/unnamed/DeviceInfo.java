/*
 * A single static instance keeps the UpgradeManager last passed to update, and both queries are
 * passed on to it.
 */
package unnamed;

/**
 * Process-wide view of the features of the last UpgradeManager it was given: the views and lists
 * that have no manager of their own ask it whether a feature is supported and enabled.
 */
public class DeviceInfo {
	private static DeviceInfo instance = new DeviceInfo();

	private UpgradeManager source;

	public static DeviceInfo getInstance() {
		return instance;
	}

	public static void update(UpgradeManager upgradeManager) {
		instance.source = upgradeManager;
	}

	public boolean isSupported(int feature) {
		// Before any update, or after update with null, every feature reads as false.
		return source != null && source.isSupported(feature);
	}

	public boolean isEnabled(int feature) {
		return source != null && source.isEnabled(feature);
	}
}
