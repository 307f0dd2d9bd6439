/*
 * Holds compile-time int constants that name string resource ids. The values run one apart from
 * 2131034112 to 2131034117.
 */
package unnamed;

public final class StringIds {

    public static final int preferences = 2131034112;
    public static final int upgrades = 2131034113;
    public static final int upgrades_settings_free = 2131034114;
    public static final int upgrades_settings_lite = 2131034115;
    public static final int upgrades_settings_premium = 2131034116;
    public static final int wallpaper = 2131034117;
}
