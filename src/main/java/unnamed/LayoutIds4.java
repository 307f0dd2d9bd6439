/*
 * Holds the single int id constant load_context_menu.
 */
package unnamed;

public final class LayoutIds4 {
    public static final int load_context_menu = 2131230720;
}
