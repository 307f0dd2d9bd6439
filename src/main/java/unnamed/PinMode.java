/*
 * Lists the pin modes a caller can choose: none, lock, unlock or change.
 */
package unnamed;

public enum PinMode {
    NONE, LOCK, UNLOCK, CHANGE;
}
