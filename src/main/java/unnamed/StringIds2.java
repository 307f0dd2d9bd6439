/*
 * Named int constants for string resources, one per name, listed in alphabetical order of name
 * rather than of value. Every field is a compile-time constant, so javac copies the values into
 * the classes that use them.
 */
package unnamed;

public final class StringIds2 {
/**
 * The order is by name, so finding a name from a value means scanning the whole list.
 */
public final static int actions_save = 2131099693;
public final static int actions_share = 2131099694;
public final static int app_name = 2131099740;
public final static int authorization_failed = 2131099674;
public final static int big_image_exception = 2131099712;
public final static int broken_load_message = 2131099691;
public final static int broken_rename_message = 2131099692;
public final static int broken_wobble = 2131099690;
/**
 * Has the same name as R.string.connection_error, which createConnectionErrorDialog reads through
 * R rather than through this class, so editing this field does not change that dialog.
 */
public final static int connection_error = 2131099704;
public final static int delete_menu_item = 2131099686;
/**
 * createDescriptionDialog takes its title from R.string.description, not from this constant.
 */
public final static int description = 2131099714;
/**
 * Both error dialogs take their title from R.string.error, not from this constant.
 */
public final static int error = 2131099672;
public final static int ext_storage_not_ready = 2131099713;
public final static int feature_3D_message = 2131099653;
/**
 * UpgradeManager.createDialog labels its negative and positive buttons through
 * R.string.feature_dialog_later and R.string.feature_dialog_process, not through these two
 * constants.
 */
public final static int feature_dialog_later = 2131099649;
public final static int feature_dialog_process = 2131099648;
public final static int feature_dialog_title = 2131099650;
public final static int feature_more_targets_message = 2131099652;
public final static int feature_share_message = 2131099651;
public final static int feature_share_title = 2131099669;
public final static int feature_wallpaper_message = 2131099654;
public final static int load_menu_item = 2131099684;
public final static int loading = 2131099683;
public final static int loading_wobble = 2131099677;
public final static int menu_edit_title = 2131099717;
public final static int menu_home_title = 2131099716;
public final static int menu_new_title = 2131099718;
public final static int menu_preview_title = 2131099719;
public final static int no_wobbles = 2131099715;
public final static int options = 2131099689;
public final static int packs_dialog_message = 2131099706;
public final static int packs_dialog_title = 2131099705;
public final static int pin_change_link = 2131099732;
public final static int pin_change_text = 2131099731;
public final static int pin_error_chars_count = 2131099735;
public final static int pin_error_wrong_old_pin = 2131099737;
public final static int pin_error_wrong_pin = 2131099736;
public final static int pin_hint = 2131099730;
public final static int pin_lock = 2131099733;
public final static int pin_please_enter_new_pin = 2131099729;
public final static int pin_please_enter_old_pin = 2131099728;
public final static int pin_please_enter_to_restrict = 2131099726;
public final static int pin_please_enter_to_unlock = 2131099727;
public final static int pin_protection_enabled_hint = 2131099738;
public final static int pin_unlock = 2131099734;
public final static int please_wait = 2131099681;
public final static int pref_edit_wobble_key = 2131099659;
public final static int pref_edit_wobble_summary = 2131099661;
public final static int pref_edit_wobble_title = 2131099660;
public final static int pref_selected_wobble_key = 2131099656;
public final static int pref_selected_wobble_summary = 2131099658;
public final static int pref_selected_wobble_title = 2131099657;
public final static int pref_sliding_effect_key = 2131099662;
public final static int pref_sliding_effect_summary = 2131099664;
public final static int pref_sliding_effect_title = 2131099663;
public final static int rename_failed = 2131099675;
public final static int rename_menu_item = 2131099685;
/**
 * The retry button of both error dialogs reads R.string.retry, not this field.
 */
public final static int retry = 2131099671;
public final static int saving = 2131099682;
public final static int send_email_dialog_caption = 2131099709;
public final static int send_email_dialog_link_prefix = 2131099710;
public final static int send_email_dialog_subject = 2131099711;
public final static int set_wallpaper_dialog_later = 2131099725;
public final static int set_wallpaper_dialog_message_lite = 2131099722;
public final static int set_wallpaper_dialog_message_normal = 2131099721;
public final static int set_wallpaper_dialog_title = 2131099720;
public final static int set_wallpaper_dialog_wallpaper_picker = 2131099724;
public final static int set_wallpaper_toast_message = 2131099723;
public final static int share_login_hint = 2131099678;
public final static int share_password_hint = 2131099679;
public final static int share_signup = 2131099670;
public final static int share_title = 2131099673;
public final static int start_auth_falied_messsage = 2131099707;
public final static int start_connection_error = 2131099708;
public final static int storage_not_ready = 2131099680;
public final static int tag_async_list_pos = 2131099676;
public final static int unable_fetch_packs_error = 2131099698;
public final static int unsupported_file_format = 2131099739;
public final static int upgrade_message = 2131099655;
public final static int wallpaper_menu_item = 2131099687;
public final static int wobble_auth_error = 2131099703;
public final static int wobble_deleted = 2131099696;
public final static int wobble_livewallpaper_description = 2131099667;
public final static int wobble_livewallpaper_lite_name = 2131099666;
public final static int wobble_livewallpaper_name = 2131099665;
public final static int wobble_livewallpaper_settings = 2131099668;
public final static int wobble_load_error = 2131099699;
public final static int wobble_loaded = 2131099695;
public final static int wobble_loading_error = 2131099697;
public final static int wobble_name_title = 2131099688;
public final static int wobble_saved = 2131099701;
public final static int wobble_uploaded = 2131099700;
/**
 * createErrorDialog takes its message from R.string.wobble_uploading_error, not from this
 * constant.
 */
public final static int wobble_uploading_error = 2131099702;
}
