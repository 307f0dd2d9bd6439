package unnamed;

/**
 * Style ids whose eleven alphabetical names map onto 0x7f070000 through 0x7f07000a, each used
 * once, though not in listing order.
 */
public final class StyleIds {
    public static final int AnimationMenuBar = 0x7f070003,
            AnimationPersistanceDialog = 0x7f070002,
            AnimationSettingsDialog = 0x7f070001,
            DropDownDialog = 0x7f070007, MenuBarDialog = 0x7f070008,
            PersistanceDialog = 0x7f070006, SettingsRatingBar = 0x7f070000,
            SettingsRatingDialog = 0x7f070005, Theme = 0x7f070004,
            Theme_premium = 0x7f070009,
            Theme_premium_Translucent = 0x7f07000a;
}
