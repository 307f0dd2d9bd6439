package unnamed;

public final class ViewIds
{

    /**
     * Integer ids for views, one constant per name, listed alphabetically. The values run from
     * 2131296256 to 2131296354 but do not follow the name order, so names next to each other in
     * this list can be far apart in value.
     */
    public static final int abstract_menu_layout = 2131296256;
    public static final int actiontext = 2131296259;
    /**
     * The five ad_ ids are consecutive, 2131296331 to 2131296335, in the order layout, img_1,
     * txt_1, img_2, txt_2.
     */
    public static final int ad_img_1 = 2131296332;
    public static final int ad_img_2 = 2131296334;
    public static final int ad_layout = 2131296331;
    public static final int ad_txt_1 = 2131296333;
    public static final int ad_txt_2 = 2131296335;
    public static final int autosave_imageview = 2131296268;
    public static final int bottom_menu_container = 2131296257;
    /**
     * The button_ ids are scattered. button_cancel, button_remove, button_add and button_preview
     * sit at 2131296341 to 2131296345, interleaved with buttons_bar at 2131296340 and editor at
     * 2131296342. The home-related buttons lie between 2131296266 and 2131296276.
     */
    public static final int button_3D = 2131296317;
    public static final int button_add = 2131296344;
    public static final int button_cancel = 2131296341;
    public static final int button_done = 2131296275;
    public static final int button_group = 2131296264;
    public static final int button_help = 2131296271;
    public static final int button_load = 2131296267;
    public static final int button_new = 2131296266;
    public static final int button_other = 2131296276;
    public static final int button_pin = 2131296272;
    public static final int button_preview = 2131296345;
    public static final int button_remove = 2131296343;
    public static final int button_save = 2131296269;
    public static final int button_set_as_wallpaper = 2131296318;
    public static final int button_settings = 2131296316;
    public static final int button_share = 2131296270;
    public static final int button_start = 2131296330;
    public static final int buttons_bar = 2131296340;
    /**
     * The four _menu_item ids are consecutive: load 2131296351, rename 2131296352, delete
     * 2131296353, wallpaper 2131296354.
     */
    public static final int delete_menu_item = 2131296353;
    public static final int description_edit = 2131296260;
    public static final int editor = 2131296342;
    public static final int gallery_container = 2131296325;
    public static final int gallery_label = 2131296326;
    public static final int gallery_packs = 2131296327;
    public static final int home_bunner_image = 2131296263;
    public static final int home_layout = 2131296261;
    public static final int home_linear_layout = 2131296265;
    public static final int home_logo = 2131296262;
    public static final int icon = 2131296348;
    /**
     * The instructions_ and menu_step_ ids interleave within 2131296277 to 2131296296. Each menu
     * step takes three values in the order container, image, button. Among the step text ids,
     * step3 at 2131296291 comes before step2 at 2131296294, and each text id is followed by its
     * back and next ids.
     */
    public static final int instructions_menu_title = 2131296277;
    public static final int instructions_step1_text = 2131296288;
    public static final int instructions_step2_text = 2131296294;
    public static final int instructions_step3_text = 2131296291;
    public static final int instructions_step_one_back = 2131296289;
    public static final int instructions_step_one_next = 2131296290;
    public static final int instructions_step_three_back = 2131296292;
    public static final int instructions_step_three_next = 2131296293;
    public static final int instructions_step_two_back = 2131296295;
    public static final int instructions_step_two_next = 2131296296;
    public static final int instructions_steps_layout = 2131296278;
    public static final int load_menu_item = 2131296351;
    /**
     * menu_bar at 2131296297 is followed by menu_home, menu_new, menu_edit and menu_preview,
     * 2131296298 to 2131296301.
     */
    public static final int menu_bar = 2131296297;
    public static final int menu_edit = 2131296300;
    public static final int menu_home = 2131296298;
    public static final int menu_new = 2131296299;
    public static final int menu_preview = 2131296301;
    public static final int menu_step_one = 2131296279;
    public static final int menu_step_one_button = 2131296281;
    public static final int menu_step_one_image = 2131296280;
    public static final int menu_step_three = 2131296285;
    public static final int menu_step_three_button = 2131296287;
    public static final int menu_step_three_image = 2131296286;
    public static final int menu_step_two = 2131296282;
    public static final int menu_step_two_button = 2131296284;
    public static final int menu_step_two_image = 2131296283;
    public static final int message = 2131296339;
    public static final int no_photo_text = 2131296302;
    /**
     * pack_progress and pack_exception_message sit at 2131296328 and 2131296329, after the
     * gallery_ ids, while pack_icon, pack_title and pack_mark are 2131296336 to 2131296338.
     */
    public static final int pack_exception_message = 2131296329;
    public static final int pack_icon = 2131296336;
    public static final int pack_mark = 2131296338;
    public static final int pack_progress = 2131296328;
    public static final int pack_title = 2131296337;
    /**
     * The pin ids fill 2131296303 to 2131296312: layout, wobble logo, button group, top label,
     * flipper, the two inputs, bottom label, then the two change labels.
     */
    public static final int pinFlipper = 2131296307;
    public static final int pin_bottom_label = 2131296310;
    public static final int pin_button_group = 2131296305;
    public static final int pin_change_label_here = 2131296312;
    public static final int pin_change_label_text = 2131296311;
    public static final int pin_input_1 = 2131296308;
    public static final int pin_input_2 = 2131296309;
    public static final int pin_layout = 2131296303;
    public static final int pin_top_label = 2131296306;
    public static final int pin_wobble_logo = 2131296304;
    public static final int preview_menu_layout = 2131296315;
    public static final int progress = 2131296346;
    public static final int rename_menu_item = 2131296352;
    public static final int scaler = 2131296274;
    public static final int scene = 2131296314;
    /**
     * The settings_bar, its intensity and time ids and the two share_edit_ ids run consecutively,
     * from 2131296319 to 2131296323.
     */
    public static final int settings_bar = 2131296319;
    public static final int settings_intensity = 2131296320;
    public static final int settings_time = 2131296321;
    public static final int share_edit_login = 2131296322;
    public static final int share_edit_password = 2131296323;
    public static final int splash_imageView = 2131296324;
    public static final int text = 2131296349;
    public static final int top_menu_container = 2131296258;
    public static final int wallpaper_icon = 2131296350;
    public static final int wallpaper_menu_item = 2131296354;
    public static final int webview = 2131296347;
    public static final int wobbleLogoImage = 2131296273;
    public static final int wobbleManImage = 2131296313;
}
