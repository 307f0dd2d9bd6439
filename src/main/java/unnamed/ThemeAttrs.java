/*
 * Attribute id arrays for styled lookups. Each named int constant is the index of its attribute
 * within the matching array.
 */
package unnamed;

public final class ThemeAttrs {
 public static final int[] Theme = {
  0x7f010000, 0x7f010001, 0x7f010002
 };
 public static final int Theme_home_banner = 2;
 public static final int Theme_home_wobble_logo_layout = 1;
 public static final int Theme_splash_layout = 0;
 public static final int[] WobblesLayout = {
  0x7f010003
 };
 public static final int WobblesLayout_layout_target_below = 0;
}
