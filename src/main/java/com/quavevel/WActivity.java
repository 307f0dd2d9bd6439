/*
 * Base activity that creates the shared managers, decides on each resume whether to call
 * PinActivity.requestPinIfNeeded, and handles menu navigation for its subclasses. onCreate builds
 * the managers through initComponents. A resume that is allowed through checks external storage
 * and then reloads targets. A random token, made once per process, travels as an intent extra:
 * navigation and startTrusted attach it, a successful PIN result or upgrade result puts it on the
 * current intent, and onPause strips it unless trustedStart is set, so a later resume consults
 * requestPinIfNeeded again.
 */
package com.quavevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.quavevel.premium.R;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.ActivityResultDispatcher;
import unnamed.AdIconManager;
import unnamed.AdManager;
import unnamed.BitmapUtils;
import unnamed.DeviceInfo;
import unnamed.DialogManager;
import unnamed.Edition;
import unnamed.ExitClickListener;
import unnamed.MenuBarDialog;
import unnamed.MenuClickListener;
import unnamed.SaveType;
import unnamed.StorageDismissListener;
import unnamed.StorageRetryListener;
import unnamed.UpgradeManager;
import unnamed.WallpaperChooserListener;
import unnamed.WallpaperMode;
import unnamed.WobbleManager;
import unnamed.WobbleStorage;

/**
 * Ancestor for all application viewports
 */
public abstract class WActivity extends Activity {

	/**
	 * Request code passed to requestPinIfNeeded; onActivityResult matches it with RESULT_OK to
	 * restore the token on the current intent.
	 */
	public static final int pinRequestCode = 238213921;
	public static final int settingsRequestCode = 3729123;
	public static final String setupWallpaperAction = "setup_wallpaper_action";
	/**
	 * Dialog id reserved for the menu; onCreateDialog builds the menu for it and sends every other
	 * id to dialogManager.
	 */
	protected static final int menuDialogId = 113;
	public static final int extraRequestCode = 321391023;
	private static final String realHeightKey = "REAL_H";

	private static final Logger logger = Logger.getLogger(WActivity.class.getName());
	private static final String realWidthKey = "REAL_W";
	private static final String trustedStartFlagKey = "trusted_start_flag";
	/**
	 * Random 130-bit value written in base 32, at most 26 digits since each digit holds 5 bits; it
	 * is static, so only intents made during the same process run can match it in isTrustedStart.
	 */
	private static final String trustedStartToken = new BigInteger(130, new SecureRandom()).toString(32);
	private static final String wallpaperPickerShownKey = "wallpaper_picker_is_showed";
	private DialogManager dialogManager;
	private ActivityResultDispatcher resultHandler;
	private AdIconManager dataStore;
	private AdManager adManager;
	private Dialog storageDialog;
	/**
	 * Set just before this activity starts another screen on purpose; onPause then keeps the token
	 * and onResume lets the return through, after which onResume clears it again.
	 */
	private boolean trustedStart;
	private View.OnClickListener clickListener = new MenuClickListener(this);
	private MenuBarDialog menuDialog;
	private UpgradeManager upgradeManager;
	private WobbleManager wobbleManager;
	/**
	 * Created in onCreate, so registerDialog and dismissDialogs must not run before it; being a
	 * set, it ignores a dialog registered twice.
	 */
	private Set dialogs;

	/**
	 * Height of the window area not covered by system decorations, e.g. a visible frame with top
	 * 50 and bottom 1280 gives 1230.
	 */
	private static int measureVisibleHeight(Activity context) {
		Rect visibleFrame = new Rect();
		Window wnd = context.getWindow();
		View view = wnd.getDecorView();
		view.getWindowVisibleDisplayFrame(visibleFrame);
		return visibleFrame.bottom - visibleFrame.top;
	}

	/**
	 * Only the menu_new target gets these extras, read from the calling activity's current visible
	 * frame.
	 */
	private static void putSizeExtras(Activity activity, Intent intent) {
		int width = measureVisibleWidth(activity);
		int height = measureVisibleHeight(activity);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
	}

	public static void promptSetWallpaper(WActivity activity) {

		// The picker dialog appears at most once per install, because the preference flag is
		// written before it is built; later calls, and any call during wallpaper setup, only show
		// the toast.
		if (isWallpaperPickerShown(activity) || activity.isSetupAction()) {
			Toast.makeText(activity, R.string.set_wallpaper_toast_message, Toast.LENGTH_SHORT).show();
		} else {
			setWallpaperPickerShown(activity, true);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			// The message varies with the edition reported by the upgrade manager, and the
			// negative button has no listener, so it only closes the dialog.
			builder
				.setTitle(R.string.set_wallpaper_dialog_title)
				.setMessage((activity.getUpgradeManager().getWobbleVersion(activity) == Edition.LITE)
							? R.string.set_wallpaper_dialog_message_lite : R.string.set_wallpaper_dialog_message_normal)
				.setCancelable(true)
				.setNegativeButton(R.string.set_wallpaper_dialog_later, null)
				.setPositiveButton(R.string.set_wallpaper_dialog_wallpaper_picker, new WallpaperChooserListener(activity));

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	public static boolean navigate(Activity context, int from, boolean trustedStart, boolean clearPrevious) {
		return navigateWithOptions(context, from, trustedStart, clearPrevious, false, -1, Intent.ACTION_VIEW);
	}

	/**
	 * Starts the activity that belongs to the given menu id.
	 *
	 * @param context       activity where it launched
	 * @param id            menu id, used for deciding what activity should be started
	 * @param trusted       marks the start as trusted app flow
	 * @param clearPrevious clears activities above the target and reuses it if it is on top
	 * @param finished      target activity is not kept in history
	 * @param reqCode       request code. If -1 - activity starts without 'For result'
	 * @param action        Any Android action from Intent object
	 * @return <code>true</code> if activity was started
	 * @see Intent
	 */
	public static boolean navigateWithOptions(Activity context, int id, boolean trusted, boolean clearPrevious, boolean finished, int reqCode, String action) {
		Intent intent;
		// Unknown ids return false before any intent is sent, so callers can tell whether the id
		// was handled.
		switch (id) {
			case R.id.menu_home:
				intent = new Intent(context, HomeActivity.class);
				break;
			case R.id.menu_new:
				intent = new Intent(context, ImageActivity.class);
				putSizeExtras(context, intent);
				break;
			case R.id.menu_edit:
				intent = new Intent(context, TargetsActivity.class);
				break;
			case R.id.menu_preview:
				intent = new Intent(context, PreviewActivity.class);
				break;
			default:
				return false;
		}

		intent.setAction(action);
		if (trusted) {
			intent.putExtra(trustedStartFlagKey, trustedStartToken);
		}
		if (clearPrevious) {
			// setFlags replaces any earlier flags, which is why the no-history flag below is ORed
			// in rather than set.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		if (finished) {
			intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
		}

		// A reqCode of -1 means no result is expected; any other value, such as
		// settingsRequestCode, comes back through onActivityResult.
		if (reqCode == -1) {
			context.startActivity(intent);
		} else {
			context.startActivityForResult(intent, reqCode);
		}

		// Going home finishes the calling activity unless it is itself the home screen, so home is
		// not stacked on top of another screen.
		if (R.id.menu_home == id) {
			if (!context.getClass().equals(HomeActivity.class)) { // but hide from othrs!
				context.finish();
			}
		}
		return true;
	}

	public static boolean isWallpaperPickerShown(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(wallpaperPickerShownKey, false);
	}

	private static int measureVisibleWidth(Activity activity) {
		Rect visibleFrame = new Rect();
		Window wnd = activity.getWindow();
		View view = wnd.getDecorView();
		view.getWindowVisibleDisplayFrame(visibleFrame);
		return visibleFrame.right - visibleFrame.left;
	}

	/**
	 * Inform user
	 */
	private void showExtStorageDialog(Context context) {
		// The dialog is built once and reused; it cannot be cancelled, so only its OK or Cancel
		// buttons close it, and the isShowing check below stops a second show on repeated resumes.
		if (storageDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			Resources res = context.getResources();
			builder.setMessage(res.getString(R.string.ext_storage_not_ready))
				.setCancelable(false)
				.setPositiveButton(res.getString(android.R.string.ok), new StorageRetryListener(this))
				.setNegativeButton(res.getString(android.R.string.cancel), new ExitClickListener(this));
			storageDialog = builder.create();
			storageDialog.setOnDismissListener(new StorageDismissListener(this));

		}
		if (!storageDialog.isShowing()) {
			storageDialog.show();
		}
	}

	public static void setWallpaperPickerShown(Context context, boolean isShown) {
		PreferenceManager.getDefaultSharedPreferences(context)
			.edit().putBoolean(wallpaperPickerShownKey, isShown).commit();
	}

	public static Logger getLogger() {
		return logger;
	}

	protected MenuBarDialog createMenuDialog(View.OnClickListener clickListener) {
		return new MenuBarDialog(this, clickListener);
	}

	/**
	 * Show custom menu for this activity
	 */
	protected void showMenu() {
		// Toggles the menu: a visible menu is dismissed, otherwise the managed dialog for
		// menuDialogId is shown.
		if (menuDialog != null && menuDialog.isShowing()) {
			menuDialog.dismiss();
		} else {
			showDialog(menuDialogId);
		}
	}

	/**
	 * A null dialog is ignored, so callers may pass the result of a lookup that can fail.
	 */
	public void registerDialog(Dialog dialog) {
		if (dialog != null) {
			dialogs.add(dialog);
		}
	}

	/**
	 * Both trustedStart and the token are set, so this activity keeps its token through onPause
	 * and the started screen is let through on its own resume.
	 */
	public void startTrusted(Intent intent) {
		trustedStart = true;
		intent.putExtra(trustedStartFlagKey, trustedStartToken);
		startActivity(intent);
	}

	public void startTrustedForResult(Intent intent, int requestCode) {
		trustedStart = true;
		intent.putExtra(trustedStartFlagKey, trustedStartToken);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Allows obtain trusted start in not-pin context
	 *
	 * @param isTrustedStart
	 */
	protected void setTrustedStartFlag(boolean isTrustedStart) {
		// With no intent there is nowhere to store the token, so the call does nothing.
		if (getIntent() != null) {
			if (isTrustedStart) {
				getIntent().putExtra(trustedStartFlagKey, trustedStartToken);
			} else {
				getIntent().removeExtra(trustedStartFlagKey);
			}
		}
	}

	public boolean navigateTo(int id) {
		trustedStart = true; // user start this ctivity from custom-menu

		// During wallpaper setup the target gets the setup action, no history, and
		// settingsRequestCode so its result returns here; otherwise it is started with ACTION_VIEW
		// and clear-top reuse.
		if (isSetupAction()) {
			return navigateWithOptions(this, id, true, false, true, settingsRequestCode, setupWallpaperAction);
		} else {
			return navigate(this, id, true, true);
		}
	}

	/**
	 * Reloads settings and then replaces wobbleManager with a new instance; any IOException is
	 * rethrown unchecked and reaches the onResume that called it.
	 */
	public void reloadTargets() {
		try {
			upgradeManager.loadSettings();
			wobbleManager = WobbleManager.createInstance(this, upgradeManager.isSupported(3));
			if (isSetupAction()) {
				wobbleManager.setMode(WallpaperMode.WALLPAPER); // any way set
			} else {
				wobbleManager.setMode(WallpaperMode.NORMAL);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public AdIconManager getDataStore() {
		return dataStore;
	}

	public AdManager getAdManager() {
		return adManager;
	}

	public void dismissDialogs() {
		// Only dialogs currently showing are dismissed; all of them stay registered in the set.
		for (Iterator iterator = dialogs.iterator(); iterator.hasNext(); ) {
			Dialog dialog = (Dialog) iterator.next();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Performs initialization of all needed components
	 */
	protected void initComponents() {
		// upgradeManager is created first because the wobble manager and both registrations depend
		// on it; an IOException is rethrown unchecked and stops onCreate.
		try {
			this.dialogManager = new DialogManager();
			this.resultHandler = new ActivityResultDispatcher();
			upgradeManager = new UpgradeManager(this);
			adManager = AdManager.getInstance(this);
			wobbleManager = WobbleManager.createInstance(this, upgradeManager.isSupported(3));

			dialogManager.register(upgradeManager);
			resultHandler.register(upgradeManager);
			DeviceInfo.update(upgradeManager);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void showStorageWarning() {
		showExtStorageDialog(this);
	}

	/**
	 * Checks what activity started for wallpaper setup
	 *
	 * @return <code>true</code> if wallpaper setup is
	 *         currently in progress
	 */
	protected boolean isSetupAction() {
		// True only when the current intent carries setupWallpaperAction, which navigateTo passes
		// on to further screens during setup.
		return getIntent() != null && setupWallpaperAction.equals(getIntent().getAction());
	}

	protected boolean isTrustedStart() {
		// Compares against this process's token, so an intent with a missing extra or a stale
		// value yields false.
		return getIntent() != null && trustedStartToken.equals(getIntent().getStringExtra(trustedStartFlagKey));
	}

	public WobbleManager getWobbleManager() {
		return wobbleManager;
	}

	public UpgradeManager getUpgradeManager() {
		return upgradeManager;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful PIN result marks the current intent so the following onResume goes past the
		// PIN check; a result with the upgrade manager's id is marked as well and then dispatched.
		if (requestCode == pinRequestCode && resultCode == RESULT_OK) {
			setTrustedStartFlag(true);
		} else if (requestCode == getUpgradeManager().getId()) {
			setTrustedStartFlag(true);
			resultHandler.dispatchResult(requestCode, resultCode, data);
		} else {
			resultHandler.dispatchResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Simulates origindal procedure, but sets trustedStart to <code>false</code>
	 */
	@Override
	public void onBackPressed() {
		// Clears trustedStart, so onPause strips the token when the user leaves with Back.
		trustedStart = false;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog set must exist before initComponents or any subclass code calls
		// registerDialog.
		this.dialogs = new HashSet();
		initComponents();

		onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d;
		// Managed dialogs are created once per id and then cached, so this menu is built on the
		// first showMenu only.
		if (id == menuDialogId) {
			menuDialog = createMenuDialog(clickListener);
			d = menuDialog;
		} else {
			d = dialogManager.getDialog(id);
		}
		return d;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		logger.finest("onKeyDown(): keyCode =" + keyCode);
		// The menu key opens or closes the custom menu and still reaches super; the search key is
		// consumed so nothing else handles it.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				showMenu();
				break;
			case KeyEvent.KEYCODE_SEARCH:
				return true; // just ignore
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Replaces the current intent with the new one
	 *
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// isSetupAction and isTrustedStart read getIntent, so a reused single-top activity must
		// adopt the new intent for them to see its action and token.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		// Every exception is logged rather than thrown, so super.onPause always runs.
		try {
			// Unless this activity started the next screen itself, the token is removed so the
			// next resume consults requestPinIfNeeded again.
			if (!trustedStart) {
				setTrustedStartFlag(false);
			}
			// Saving needs mounted storage and a current wobble: setup mode saves as Wallpaper,
			// normal mode saves as Temp, and any other mode saves nothing.
			if (WobbleStorage.isExternalStorageMounted() && wobbleManager.hasCurrent()) {
				if (isSetupAction()) {
					getWobbleManager().saveCurrent(SaveType.Wallpaper);
				} else if (getWobbleManager().hasCurrent() && getWobbleManager().getMode() == WallpaperMode.NORMAL) {
					getWobbleManager().saveCurrent(SaveType.Temp);
				}
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "Error while saving targets-activity-state.", e);
		}

		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Hands the cached dialog to dialogManager each time it is about to be shown.
		dialogManager.setDialog(id, dialog);
		// cached dialog is reused - reset this dialog appearance
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// A null bundle means a fresh start, so temp data and view size are touched only when the
		// activity is rebuilt.
		if (savedInstanceState != null) {
			getWobbleManager().ensureTempLoaded();
			if (savedInstanceState.containsKey(realWidthKey)) {
				BitmapUtils.setViewSize(savedInstanceState.getInt(realWidthKey), savedInstanceState.getInt(realHeightKey));
			}
		}
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// The body runs when the activity started a screen itself, when the intent carries the
		// token, or when requestPinIfNeeded returns false; otherwise nothing more happens on this
		// resume.
		if (trustedStart || isTrustedStart() || !PinActivity.requestPinIfNeeded(this, pinRequestCode)) {
			trustedStart = false;
			// Without mounted storage the warning is shown and targets are not reloaded; once
			// storage is mounted, a still-visible warning is dismissed before reloading.
			if (!WobbleStorage.isExternalStorageMounted()) {
				showStorageWarning();
			} else {
				if (storageDialog != null && storageDialog.isShowing()) {
					storageDialog.dismiss();
				}
				reloadTargets();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the view size held in BitmapUtils so onRestoreInstanceState can restore it after
		// the activity is rebuilt.
		outState.putInt(realWidthKey, BitmapUtils.getViewWidth());
		outState.putInt(realHeightKey, BitmapUtils.getViewHeight());

		super.onSaveInstanceState(outState);
	}

	/**
	 * Returning false tells the system not to start a search from this activity.
	 */
	@Override public boolean onSearchRequested() {
		return false;
	}

	public DialogManager getDialogManager() {
		return dialogManager;
	}

	protected MenuBarDialog getMenuDialog() {
		return menuDialog;
	}

	public int getVisibleHeight() {
		return measureVisibleHeight(this);
	}

	public int getVisibleWidth() {
		return measureVisibleWidth(this);
	}

	public ActivityResultDispatcher getResultHandler() {
		return resultHandler;
	}
}
