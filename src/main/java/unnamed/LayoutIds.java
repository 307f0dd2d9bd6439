/*
 * Compile-time integer ids for the app's theme attributes and layouts. Within each group the
 * constants are named in alphabetical order.
 */
package unnamed;

/**
 * Theme attribute ids, then layout ids.
 */
public final class LayoutIds {
    /**
     * Theme attribute identifiers. The values are distinct, and listing order does not follow value
     * order.
     */
    public static final int home_banner = 0x7f010002;
    public static final int home_wobble_logo_layout = 0x7f010001;
    public static final int layout_target_below = 0x7f010003;
    /**
     * splash_layout has the lowest attribute value, 0x7f010000, though it is listed last. The four
     * attributes fill 0x7f010000 to 0x7f010003 between them.
     */
    public static final int splash_layout = 0x7f010000;
    /**
     * Layout ids start here. Unlike the attributes, the 28 layouts run without gaps from
     * 0x7f030000 to 0x7f03001b, in the same order as their alphabetical names.
     */
    public static final int abstract_menu_layout = 0x7f030000;
    public static final int actionrow = 0x7f030001;
    public static final int description = 0x7f030002;
    public static final int home = 0x7f030003;
    public static final int home_logo_layout = 0x7f030004;
    public static final int image = 0x7f030005;
    public static final int instructions_menu = 0x7f030006;
    public static final int instructions_step_one = 0x7f030007;
    public static final int instructions_step_three = 0x7f030008;
    public static final int instructions_step_two = 0x7f030009;
    public static final int load = 0x7f03000a;
    public static final int menu_bar = 0x7f03000b;
    public static final int no_photo = 0x7f03000c;
    public static final int pin = 0x7f03000d;
    public static final int premium = 0x7f03000e;
    public static final int preview = 0x7f03000f;
    public static final int preview_menu = 0x7f030010;
    public static final int preview_settings = 0x7f030011;
    public static final int share = 0x7f030012;
    public static final int sharer = 0x7f030013;
    public static final int splash = 0x7f030014;
    public static final int start = 0x7f030015;
    /**
     * start_pack_item has the same name as the R.layout entry that CachingPackAdapter inflates for
     * each pack row.
     */
    public static final int start_pack_item = 0x7f030016;
    public static final int start_packs_dialog = 0x7f030017;
    public static final int targets = 0x7f030018;
    public static final int upgrade = 0x7f030019;
    public static final int webwobble = 0x7f03001a;
    public static final int wobblerow = 0x7f03001b;
}
