/*
 * Groups several DialogHost objects under one provider and returns them as an array.
 */
package unnamed;

public interface DialogSource {

    /**
     * Supplies the dialog hosts this source offers.
     */
    DialogHost[] getDialogs();
}
