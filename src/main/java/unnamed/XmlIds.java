/*
 * Ids for XML resources, running from 0x7f050000 to 0x7f050005 in alphabetical name order.
 */
package unnamed;

public final class XmlIds {
    public static final int preferences = 0x7f050000,
            upgrades = 0x7f050001,
            upgrades_settings_free = 0x7f050002,
            upgrades_settings_lite = 0x7f050003,
            upgrades_settings_premium = 0x7f050004,
            wallpaper = 0x7f050005;
}
