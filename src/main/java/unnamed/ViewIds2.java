/*
 * Named int constants for view ids, one per name, listed in alphabetical order of name. All of
 * them are compile-time constants, so javac copies the values into the classes that reference
 * them, and those classes must be recompiled after any change.
 */
package unnamed;

public final class ViewIds2 {
public final static int abstract_menu_layout = 2131296256;
public final static int actiontext = 2131296259;
public final static int ad_img_1 = 2131296332;
public final static int ad_img_2 = 2131296334;
public final static int ad_layout = 2131296331;
public final static int ad_txt_1 = 2131296333;
public final static int ad_txt_2 = 2131296335;
public final static int autosave_imageview = 2131296268;
public final static int bottom_menu_container = 2131296257;
/**
 * PreviewMenuDialog finds the 3D toggle and compares clicks against R.id.button_3D, not this
 * field, so editing this value leaves that lookup unchanged.
 */
public final static int button_3D = 2131296317;
public final static int button_add = 2131296344;
public final static int button_cancel = 2131296341;
public final static int button_done = 2131296275;
public final static int button_group = 2131296264;
public final static int button_help = 2131296271;
public final static int button_load = 2131296267;
public final static int button_new = 2131296266;
public final static int button_other = 2131296276;
public final static int button_pin = 2131296272;
public final static int button_preview = 2131296345;
public final static int button_remove = 2131296343;
/**
 * PreviewMenuDialog finds its save button through R.id.button_save, not through this constant.
 */
public final static int button_save = 2131296269;
/**
 * PreviewMenuDialog finds its wallpaper button and tests hiddenItems against that button's id,
 * which comes from R.id.button_set_as_wallpaper.
 */
public final static int button_set_as_wallpaper = 2131296318;
/**
 * PreviewMenuDialog reads R.id.button_settings and never tests that id against hiddenItems.
 */
public final static int button_settings = 2131296316;
/**
 * PreviewMenuDialog finds its share button through R.id.button_share, not through this field.
 */
public final static int button_share = 2131296270;
public final static int button_start = 2131296330;
public final static int buttons_bar = 2131296340;
public final static int delete_menu_item = 2131296353;
/**
 * DialogFactory finds the description field through R.id.description_edit, both when it builds the
 * dialog and when it clears the field, not through this field.
 */
public final static int description_edit = 2131296260;
public final static int editor = 2131296342;
public final static int gallery_container = 2131296325;
public final static int gallery_label = 2131296326;
public final static int gallery_packs = 2131296327;
public final static int home_bunner_image = 2131296263;
public final static int home_layout = 2131296261;
public final static int home_linear_layout = 2131296265;
public final static int home_logo = 2131296262;
public final static int icon = 2131296348;
public final static int instructions_menu_title = 2131296277;
public final static int instructions_step1_text = 2131296288;
public final static int instructions_step2_text = 2131296294;
public final static int instructions_step3_text = 2131296291;
public final static int instructions_step_one_back = 2131296289;
public final static int instructions_step_one_next = 2131296290;
public final static int instructions_step_three_back = 2131296292;
public final static int instructions_step_three_next = 2131296293;
public final static int instructions_step_two_back = 2131296295;
public final static int instructions_step_two_next = 2131296296;
public final static int instructions_steps_layout = 2131296278;
public final static int load_menu_item = 2131296351;
public final static int menu_bar = 2131296297;
public final static int menu_edit = 2131296300;
public final static int menu_home = 2131296298;
public final static int menu_new = 2131296299;
public final static int menu_preview = 2131296301;
public final static int menu_step_one = 2131296279;
public final static int menu_step_one_button = 2131296281;
public final static int menu_step_one_image = 2131296280;
public final static int menu_step_three = 2131296285;
public final static int menu_step_three_button = 2131296287;
public final static int menu_step_three_image = 2131296286;
public final static int menu_step_two = 2131296282;
public final static int menu_step_two_button = 2131296284;
public final static int menu_step_two_image = 2131296283;
public final static int message = 2131296339;
public final static int no_photo_text = 2131296302;
public final static int pack_exception_message = 2131296329;
public final static int pack_icon = 2131296336;
public final static int pack_mark = 2131296338;
public final static int pack_progress = 2131296328;
public final static int pack_title = 2131296337;
public final static int pinFlipper = 2131296307;
public final static int pin_bottom_label = 2131296310;
public final static int pin_button_group = 2131296305;
public final static int pin_change_label_here = 2131296312;
public final static int pin_change_label_text = 2131296311;
public final static int pin_input_1 = 2131296308;
public final static int pin_input_2 = 2131296309;
public final static int pin_layout = 2131296303;
public final static int pin_top_label = 2131296306;
public final static int pin_wobble_logo = 2131296304;
/**
 * PreviewMenuDialog attaches its click handler to R.id.preview_menu_layout and treats clicks there
 * as a reason to keep the menu open, reading R rather than this constant.
 */
public final static int preview_menu_layout = 2131296315;
public final static int progress = 2131296346;
public final static int rename_menu_item = 2131296352;
public final static int scaler = 2131296274;
public final static int scene = 2131296314;
public final static int settings_bar = 2131296319;
public final static int settings_intensity = 2131296320;
public final static int settings_time = 2131296321;
public final static int share_edit_login = 2131296322;
public final static int share_edit_password = 2131296323;
public final static int splash_imageView = 2131296324;
public final static int text = 2131296349;
public final static int top_menu_container = 2131296258;
public final static int wallpaper_icon = 2131296350;
public final static int wallpaper_menu_item = 2131296354;
public final static int webview = 2131296347;
public final static int wobbleLogoImage = 2131296273;
public final static int wobbleManImage = 2131296313;
}
