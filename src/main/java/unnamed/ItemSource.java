package unnamed;

public interface ItemSource {

    /**
     * Supplies the upgrade dialog hosts this source offers.
     */
    UpgradeDialogHost[] getItems();
}
