/*
 * Holds the single id constant for the load context menu.
 */
package unnamed;

public final class MenuIds {
    public static final int load_context_menu = 0x7f080000;
}
