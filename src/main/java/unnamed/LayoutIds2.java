/*
 * Integer identifiers for layout resources, one constant per layout name. The values rise by one
 * from line to line in the alphabetical order of the names, and no value repeats.
 */
package unnamed;

public final class LayoutIds2 {
    public static final int abstract_menu_layout = 2130903040;
    public static final int actionrow = 2130903041;
    public static final int description = 2130903042;
    public static final int home = 2130903043;
    public static final int home_logo_layout = 2130903044;
    public static final int image = 2130903045;
    public static final int instructions_menu = 2130903046;
    public static final int instructions_step_one = 2130903047;
    /**
     * Step three comes before step two here because the values follow alphabetical name order, not
     * step order.
     */
    public static final int instructions_step_three = 2130903048;
    public static final int instructions_step_two = 2130903049;
    public static final int load = 2130903050;
    public static final int menu_bar = 2130903051;
    public static final int no_photo = 2130903052;
    public static final int pin = 2130903053;
    public static final int premium = 2130903054;
    public static final int preview = 2130903055;
    public static final int preview_menu = 2130903056;
    public static final int preview_settings = 2130903057;
    public static final int share = 2130903058;
    public static final int sharer = 2130903059;
    public static final int splash = 2130903060;
    public static final int start = 2130903061;
    public static final int start_pack_item = 2130903062;
    public static final int start_packs_dialog = 2130903063;
    public static final int targets = 2130903064;
    public static final int upgrade = 2130903065;
    public static final int webwobble = 2130903066;
    public static final int wobblerow = 2130903067;
}
