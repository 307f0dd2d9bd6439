/*
 * Six XML ids, numbered one after another in the listed order, followed by four attribute ids in
 * hex. The attribute ids take the values 0 to 3 in an order that differs from their listing.
 */
package unnamed;

/**
 * XML resource ids, then theme attribute ids. Values here are not in name order, and each one is
 * unique.
 */
public final class ResourceIds {
    public static final int preferences = 2131034112;
    public static final int upgrades = 2131034113;
    public static final int upgrades_settings_free = 2131034114;
    public static final int upgrades_settings_lite = 2131034115;
    public static final int upgrades_settings_premium = 2131034116;
    public static final int wallpaper = 2131034117;
    public static final int home_banner = 0x7f010002;
    public static final int home_wobble_logo_layout = 0x7f010001;
    public static final int layout_target_below = 0x7f010003;
    public static final int splash_layout = 0x7f010000;
}
