/*
 * Integer ids for style resources, one per style name. The values run from 2131165184 for
 * SettingsRatingBar to 2131165194 for Theme_premium_Translucent, and they do not follow the
 * alphabetical order of the names.
 */
package unnamed;

public final class ThemeIds
{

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
