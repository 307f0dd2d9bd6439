/*
 * An entry tied to one position in its UpgradeManager's upgradeInfos list, from which it reads its
 * title and subtitle. select runs the subclass's activate when that position is in
 * enabledFeatures. Otherwise it records itself as the host's state and calls launchUpgrade.
 */
package unnamed;

public abstract class SelectableItem {
    final UpgradeManager host;
    protected int position;

    abstract void activate();

    abstract void prepare();

    SelectableItem(UpgradeManager upgradeManager, int i) {
        this.host = upgradeManager;
        this.position = i;
    }

    final CharSequence getTitle() {
        return ((UpgradeInfo) this.host.upgradeInfos.get(this.position)).getTitle();
    }

    final CharSequence getSubtitle() {
        return ((UpgradeInfo) this.host.upgradeInfos.get(this.position)).getSubtitle();
    }

    private int getPosition() {
        return this.position;
    }

    public void select() {
        if (this.host.enabledFeatures.contains(Integer.valueOf(getPosition()))) {
            activate();
            return;
        }
        // This is set before launchUpgrade runs, so the host's state already names this item
        // during that call.
        this.host.state = this;
        this.host.launchUpgrade();
    }
}
