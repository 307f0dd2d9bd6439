/*
 * Holds one integer resource id, named for the load context menu.
 */
package unnamed;

public final class ContextMenuIds
{

    public static final int load_context_menu = 2131230720;
}
