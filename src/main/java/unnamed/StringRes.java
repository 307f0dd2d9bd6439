/*
 * Integer ids for the app's string resources, one constant per string name, listed in alphabetical
 * order. The 93 values are all distinct and fill 0x7f060000 through 0x7f06005c without gaps. Value
 * order does not follow name order, so names that are neighbours in the listing need not have
 * adjacent ids. Related strings often form value runs instead, as the comments below trace.
 */
package unnamed;

public final class StringRes {
    public static final int actions_save = 0x7f06002d;
    public static final int actions_share = 0x7f06002e;
    /**
     * app_name has the highest value, 0x7f06005c, though it is listed third.
     */
    public static final int app_name = 0x7f06005c;
    public static final int authorization_failed = 0x7f06001a;
    public static final int big_image_exception = 0x7f060040;
    public static final int broken_load_message = 0x7f06002b;
    public static final int broken_rename_message = 0x7f06002c;
    public static final int broken_wobble = 0x7f06002a;
    public static final int connection_error = 0x7f060038;
    public static final int delete_menu_item = 0x7f060026;
    /**
     * This description is a string id. LayoutIds has a layout constant of the same name with a
     * different value.
     */
    public static final int description = 0x7f060042;
    public static final int error = 0x7f060018;
    public static final int ext_storage_not_ready = 0x7f060041;
    /**
     * Seven feature_ constants fill 0x7f060000 to 0x7f060006. feature_share_title is listed among
     * them but has the value 0x7f060015.
     */
    public static final int feature_3D_message = 0x7f060005;
    public static final int feature_dialog_later = 0x7f060001;
    public static final int feature_dialog_process = 0x7f060000;
    public static final int feature_dialog_title = 0x7f060002;
    public static final int feature_more_targets_message = 0x7f060004;
    public static final int feature_share_message = 0x7f060003;
    public static final int feature_share_title = 0x7f060015;
    public static final int feature_wallpaper_message = 0x7f060006;
    public static final int load_menu_item = 0x7f060024;
    public static final int loading = 0x7f060023;
    public static final int loading_wobble = 0x7f06001d;
    /**
     * The four menu_ title ids run from 0x44 to 0x47 in the order home, edit, new, preview, which
     * is not the listed order.
     */
    public static final int menu_edit_title = 0x7f060045;
    public static final int menu_home_title = 0x7f060044;
    public static final int menu_new_title = 0x7f060046;
    public static final int menu_preview_title = 0x7f060047;
    public static final int no_wobbles = 0x7f060043;
    public static final int options = 0x7f060029;
    public static final int packs_dialog_message = 0x7f06003a;
    public static final int packs_dialog_title = 0x7f060039;
    /**
     * The thirteen pin_ strings fill 0x7f06004e to 0x7f06005a exactly, in an order unlike the
     * listing. For example, pin_hint is 0x52 and pin_lock is 0x55.
     */
    public static final int pin_change_link = 0x7f060054;
    public static final int pin_change_text = 0x7f060053;
    public static final int pin_error_chars_count = 0x7f060057;
    public static final int pin_error_wrong_old_pin = 0x7f060059;
    public static final int pin_error_wrong_pin = 0x7f060058;
    public static final int pin_hint = 0x7f060052;
    public static final int pin_lock = 0x7f060055;
    public static final int pin_please_enter_new_pin = 0x7f060051;
    public static final int pin_please_enter_old_pin = 0x7f060050;
    public static final int pin_please_enter_to_restrict = 0x7f06004e;
    public static final int pin_please_enter_to_unlock = 0x7f06004f;
    public static final int pin_protection_enabled_hint = 0x7f06005a;
    public static final int pin_unlock = 0x7f060056;
    public static final int please_wait = 0x7f060021;
    /**
     * The nine pref_ constants fill 0x7f060008 to 0x7f060010 as key, title and summary for each
     * preference: selected wobble, then edit wobble, then sliding effect.
     */
    public static final int pref_edit_wobble_key = 0x7f06000b;
    public static final int pref_edit_wobble_summary = 0x7f06000d;
    public static final int pref_edit_wobble_title = 0x7f06000c;
    public static final int pref_selected_wobble_key = 0x7f060008;
    public static final int pref_selected_wobble_summary = 0x7f06000a;
    public static final int pref_selected_wobble_title = 0x7f060009;
    public static final int pref_sliding_effect_key = 0x7f06000e;
    public static final int pref_sliding_effect_summary = 0x7f060010;
    public static final int pref_sliding_effect_title = 0x7f06000f;
    public static final int rename_failed = 0x7f06001b;
    public static final int rename_menu_item = 0x7f060025;
    public static final int retry = 0x7f060017;
    public static final int saving = 0x7f060022;
    /**
     * The send_email dialog strings run from 0x3d to 0x3f as caption, link prefix and subject.
     */
    public static final int send_email_dialog_caption = 0x7f06003d;
    public static final int send_email_dialog_link_prefix = 0x7f06003e;
    public static final int send_email_dialog_subject = 0x7f06003f;
    /**
     * The six set_wallpaper_ strings fill 0x48 to 0x4d, starting with the dialog title at 0x48 and
     * ending with the later button at 0x4d.
     */
    public static final int set_wallpaper_dialog_later = 0x7f06004d;
    public static final int set_wallpaper_dialog_message_lite = 0x7f06004a;
    public static final int set_wallpaper_dialog_message_normal = 0x7f060049;
    public static final int set_wallpaper_dialog_title = 0x7f060048;
    public static final int set_wallpaper_dialog_wallpaper_picker = 0x7f06004c;
    public static final int set_wallpaper_toast_message = 0x7f06004b;
    public static final int share_login_hint = 0x7f06001e;
    public static final int share_password_hint = 0x7f06001f;
    public static final int share_signup = 0x7f060016;
    public static final int share_title = 0x7f060019;
    public static final int start_auth_falied_messsage = 0x7f06003b;
    public static final int start_connection_error = 0x7f06003c;
    /**
     * storage_not_ready and wobble_saved have the same names as the R.string entries that
     * SaveWobbleTask shows in toasts.
     */
    public static final int storage_not_ready = 0x7f060020;
    public static final int tag_async_list_pos = 0x7f06001c;
    public static final int unable_fetch_packs_error = 0x7f060032;
    public static final int unsupported_file_format = 0x7f06005b;
    public static final int upgrade_message = 0x7f060007;
    public static final int wallpaper_menu_item = 0x7f060027;
    public static final int wobble_auth_error = 0x7f060037;
    public static final int wobble_deleted = 0x7f060030;
    /**
     * The four wobble_livewallpaper_ strings run from 0x11 to 0x14 as name, lite name, description
     * and settings.
     */
    public static final int wobble_livewallpaper_description = 0x7f060013;
    public static final int wobble_livewallpaper_lite_name = 0x7f060012;
    public static final int wobble_livewallpaper_name = 0x7f060011;
    public static final int wobble_livewallpaper_settings = 0x7f060014;
    public static final int wobble_load_error = 0x7f060033;
    public static final int wobble_loaded = 0x7f06002f;
    public static final int wobble_loading_error = 0x7f060031;
    public static final int wobble_name_title = 0x7f060028;
    public static final int wobble_saved = 0x7f060035;
    public static final int wobble_uploaded = 0x7f060034;
    public static final int wobble_uploading_error = 0x7f060036;
}
