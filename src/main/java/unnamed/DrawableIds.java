/*
 * Holds compile-time int constants that give drawable resource ids a name each, declared in the
 * same order as their values. Nothing in this class reads or changes them.
 */
package unnamed;

/**
 * Every field is static final with a constant initializer. Java inlines each use into the compiled
 * caller, so a changed value takes effect in a caller only once that caller is compiled again.
 */
public final class DrawableIds {

    /**
     * Values rise by exactly one from each field to the next, starting here. A field added or
     * removed in the middle would therefore shift every later value by one.
     */
    public static final int add_button = 2130837504;
    public static final int add_button_disabled = 2130837505;
    public static final int add_button_focused = 2130837506;
    public static final int add_button_normal = 2130837507;
    public static final int add_button_pressed = 2130837508;
    /**
     * The autosave button constant sits between the five add-button values and the back-button
     * values. The numbering continues without a gap.
     */
    public static final int autosave_button = 2130837509;
    public static final int back_button = 2130837510;
    public static final int btn_back_focused = 2130837511;
    public static final int btn_back_normal = 2130837512;
    public static final int btn_back_pressed = 2130837513;
    public static final int btn_more_focused = 2130837514;
    public static final int btn_more_normal = 2130837515;
    public static final int btn_more_pressed = 2130837516;
    public static final int btn_next_focused = 2130837517;
    public static final int btn_next_normal = 2130837518;
    public static final int btn_next_pressed = 2130837519;
    /**
     * Four lock and unlock values follow one another here, from 2130837520 to 2130837523.
     */
    public static final int button_lock_down = 2130837520;
    public static final int button_lock_up = 2130837521;
    public static final int button_unlock_down = 2130837522;
    public static final int button_unlock_up = 2130837523;
    public static final int dialog_divider_horizontal_light = 2130837524;
    public static final int done_button = 2130837525;
    public static final int done_button_focused = 2130837526;
    public static final int done_button_normal = 2130837527;
    public static final int done_button_pressed = 2130837528;
    /**
     * The dummy thumb value is 2130837529, one past the last done-button value.
     */
    public static final int dummy_thumb = 2130837529;
    public static final int home_autosave_button_normal = 2130837530;
    public static final int home_autosave_button_pressed = 2130837531;
    /**
     * The home-screen constants run from 2130837530 to 2130837552 with no gap.
     */
    public static final int home_banner = 2130837532;
    public static final int home_help_button = 2130837533;
    public static final int home_help_button_normal = 2130837534;
    public static final int home_help_button_pressed = 2130837535;
    public static final int home_load_button = 2130837536;
    public static final int home_load_button_disabled = 2130837537;
    public static final int home_load_button_normal = 2130837538;
    public static final int home_load_button_pressed = 2130837539;
    public static final int home_new_button = 2130837540;
    public static final int home_new_button_disabled = 2130837541;
    public static final int home_new_button_normal = 2130837542;
    public static final int home_new_button_pressed = 2130837543;
    public static final int home_save_button = 2130837544;
    public static final int home_save_button_disabled = 2130837545;
    public static final int home_save_button_normal = 2130837546;
    public static final int home_save_button_pressed = 2130837547;
    public static final int home_share_button = 2130837548;
    public static final int home_share_button_disabled = 2130837549;
    public static final int home_share_button_normal = 2130837550;
    public static final int home_share_button_pressed = 2130837551;
    public static final int home_wobble = 2130837552;
    public static final int icon = 2130837553;
    public static final int icon_broken = 2130837554;
    /**
     * The twelve instructions step constants and their menu constants run in one unbroken block of
     * sixteen values, from 2130837555 to 2130837570.
     */
    public static final int instructions_menu_step1 = 2130837555;
    public static final int instructions_menu_step2 = 2130837556;
    public static final int instructions_menu_step3 = 2130837557;
    public static final int instructions_menu_title = 2130837558;
    public static final int instructions_step1_number = 2130837559;
    public static final int instructions_step1_pic = 2130837560;
    public static final int instructions_step1_text = 2130837561;
    public static final int instructions_step1_title = 2130837562;
    public static final int instructions_step2_number = 2130837563;
    public static final int instructions_step2_pic = 2130837564;
    public static final int instructions_step2_text = 2130837565;
    public static final int instructions_step2_title = 2130837566;
    public static final int instructions_step3_number = 2130837567;
    public static final int instructions_step3_pic = 2130837568;
    public static final int instructions_step3_text = 2130837569;
    public static final int instructions_step3_title = 2130837570;
    public static final int lock_button = 2130837571;
    public static final int menu_icon_edit = 2130837572;
    public static final int menu_icon_home = 2130837573;
    public static final int menu_icon_new = 2130837574;
    public static final int menu_icon_preview = 2130837575;
    public static final int more_button = 2130837576;
    public static final int next_button = 2130837577;
    /**
     * The no-image and nophoto values are 2130837578 to 2130837581.
     */
    public static final int no_image_background = 2130837578;
    public static final int nophoto_pic = 2130837579;
    public static final int nophoto_text = 2130837580;
    public static final int nophoto_title = 2130837581;
    public static final int other_button = 2130837582;
    public static final int other_button_focused = 2130837583;
    public static final int other_button_normal = 2130837584;
    public static final int other_button_pressed = 2130837585;
    public static final int pack_mark = 2130837586;
    public static final int preview_button = 2130837587;
    public static final int preview_button_focused = 2130837588;
    public static final int preview_button_normal = 2130837589;
    public static final int preview_button_pressed = 2130837590;
    /**
     * The three preview-screen constants take the values right after the four preview-button
     * variants.
     */
    public static final int preview_screen_3d_button = 2130837591;
    public static final int preview_screen_config_button = 2130837592;
    public static final int preview_screen_options_button = 2130837593;
    public static final int remove_button = 2130837594;
    public static final int remove_button_disabled = 2130837595;
    public static final int remove_button_focused = 2130837596;
    public static final int remove_button_normal = 2130837597;
    public static final int remove_button_pressed = 2130837598;
    public static final int save_button = 2130837599;
    public static final int save_button_disabled = 2130837600;
    public static final int save_button_focused = 2130837601;
    public static final int save_button_normal = 2130837602;
    public static final int save_button_pressed = 2130837603;
    public static final int settings_button = 2130837604;
    public static final int settings_button_disabled = 2130837605;
    public static final int settings_button_focused = 2130837606;
    public static final int settings_button_normal = 2130837607;
    public static final int settings_button_pressed = 2130837608;
    /**
     * Settings icons and rating values continue the sequence from 2130837609 to 2130837613.
     */
    public static final int settings_icon_intensity = 2130837609;
    public static final int settings_icon_time = 2130837610;
    public static final int settings_rating_empty = 2130837611;
    public static final int settings_rating_full = 2130837612;
    public static final int settings_ratingbar = 2130837613;
    public static final int share_button = 2130837614;
    public static final int share_button_disabled = 2130837615;
    public static final int share_button_focused = 2130837616;
    public static final int share_button_normal = 2130837617;
    public static final int share_button_pressed = 2130837618;
    public static final int sizer = 2130837619;
    /**
     * The six splash constants take 2130837620 to 2130837625.
     */
    public static final int splash_back = 2130837620;
    public static final int splash_free = 2130837621;
    public static final int splash_instructions_for_premium = 2130837622;
    public static final int splash_lite = 2130837623;
    public static final int splash_wobble = 2130837624;
    public static final int splash_wobble_man = 2130837625;
    /**
     * The start-screen constants run from 2130837626 to 2130837632.
     */
    public static final int start_banner = 2130837626;
    public static final int start_button = 2130837627;
    public static final int start_gallery_background = 2130837628;
    public static final int start_gallery_label = 2130837629;
    public static final int start_star = 2130837630;
    public static final int start_start_wobbling_button_normal = 2130837631;
    public static final int start_start_wobbling_button_pressed = 2130837632;
    public static final int three_button_normal = 2130837633;
    public static final int threed_button = 2130837634;
    public static final int threed_button_checked = 2130837635;
    public static final int threed_button_focused = 2130837636;
    public static final int threed_button_normal = 2130837637;
    public static final int threed_button_pressed = 2130837638;
    public static final int wallpaper_button = 2130837639;
    public static final int wallpaper_icon = 2130837640;
    public static final int wobble = 2130837641;
    public static final int wobble2 = 2130837642;
    public static final int wp_button_disabled = 2130837643;
    public static final int wp_button_focused = 2130837644;
    public static final int wp_button_pressed = 2130837645;
    /**
     * This is the last and highest value in the sequence, 2130837646. A new constant appended
     * after it would normally take the next integer.
     */
    public static final int wp_button_standart = 2130837646;
}
