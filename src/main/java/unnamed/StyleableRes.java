package unnamed;

/**
 * Attribute indexes and attribute id arrays of the Theme and WobblesLayout styleables.
 */
public final class StyleableRes
{
    /**
     * Each index selects an entry of the Theme array below, e.g. Theme_home_banner = 2 is the
     * third id; reordering the array breaks these indexes.
     */
    public static final int Theme_home_banner = 2;
    public static final int Theme_home_wobble_logo_layout = 1;
    public static final int Theme_splash_layout = 0;
    /**
     * Index into the WobblesLayout array.
     */
    public static final int WobblesLayout_layout_target_below = 0;

    public static final int[] Theme = {
        2130771968,
        2130771969,
        2130771970,
    };

    public static final int[] WobblesLayout = {
        2130771971,
    };

}
