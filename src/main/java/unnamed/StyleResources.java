/*
 * Integer ids of the app's style and theme resources, in the layout of an Android R.style class,
 * for use wherever a style resource id is expected; each value must match the id of that resource
 * in the app.
 */
package unnamed;

/** 
 * Style resource definitions
 */
public final class StyleResources {
 public static final int AnimationMenuBar = 2131165187;
 public static final int AnimationPersistanceDialog = 2131165186;
 public static final int AnimationSettingsDialog = 2131165185;
 public static final int DropDownDialog = 2131165191;
 public static final int MenuBarDialog = 2131165192;
 public static final int PersistanceDialog = 2131165190;
 public static final int SettingsRatingBar = 2131165184;
 public static final int SettingsRatingDialog = 2131165189;
 public static final int Theme = 2131165188;
 public static final int Theme_premium = 2131165193;
 public static final int Theme_premium_Translucent = 2131165194;
}
