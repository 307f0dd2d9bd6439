/*
 * Attribute id arrays with index constants into them: Theme_home_banner is 2, so Theme[2],
 * 2130771970, is its attribute.
 */
package unnamed;

public final class StyleableIds
{

    public static final int Theme[] = {
        2130771968, 2130771969, 2130771970
    };
    public static final int Theme_splash_layout = 0;
    public static final int Theme_home_wobble_logo_layout = 1;
    public static final int Theme_home_banner = 2;
    public static final int WobblesLayout[] = {
        2130771971
    };
    public static final int WobblesLayout_layout_target_below = 0;

}
