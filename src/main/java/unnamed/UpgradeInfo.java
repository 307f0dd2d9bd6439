/*
 * Immutable holder for one upgrade offer. getSubtitle returns the message, and both texts are
 * stored as String but returned as CharSequence.
 */
package unnamed;

/**
 * One upgrade offer from res/xml/upgrades.xml: the texts of its dialog, the market package that
 * sells it and the action of the upgrade app that grants it.
 */
public class UpgradeInfo {
	private final String title;
	private final String message;
	private final String marketPackage;
	private final String upgradeAction;

	public UpgradeInfo(String title, String message, String marketPackage, String upgradeAction) {
		this.title = title;
		this.message = message;
		this.marketPackage = marketPackage;
		this.upgradeAction = upgradeAction;
	}

	public CharSequence getTitle() {
		return title;
	}

	public CharSequence getSubtitle() {
		return message;
	}

	public String getMarketPackage() {
		return marketPackage;
	}

	public String getUpgradeAction() {
		return upgradeAction;
	}
}
