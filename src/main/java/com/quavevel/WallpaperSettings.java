/*
 * Settings screen for the live wallpaper, plus static helpers that read the stored settings and
 * pass them to a renderer. onCreate inflates the preference XML and attaches click listeners to
 * the three preferences it looks up. applySettings first copies old-style intensity and time
 * values into the newer keys when either key is missing, then passes speed, scale and the sliding
 * flag to the renderer.
 */
package com.quavevel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.quavevel.premium.R;

import unnamed.CheckboxClickListener;
import unnamed.DialogManager;
import unnamed.ActivityResultDispatcher;
import unnamed.LoadActivityClickListener;
import unnamed.SetupWallpaperClickListener;
import unnamed.WallpaperSettingsDialog;
import unnamed.WobbleManager;
import unnamed.WobbleRenderer;

/**
 * Provides user interface for wallpaper settings
 */
public class WallpaperSettings extends PreferenceActivity {

	private Preference editWobblePreference;
	private Preference selectedWobblePreference;
	public static final String slidingSettingKey = "wallpaper_sliding_setting";

	private CheckBoxPreference slidingCheckBox;
	/**
	 * Dialogs and results are routed through the same manager and dispatcher types that the
	 * wallpaper activities use.
	 */
	private DialogManager dialogManager = new DialogManager();
	private ActivityResultDispatcher resultHandler = new ActivityResultDispatcher();

	public static CheckBoxPreference getSlidingCheckBox(WallpaperSettings settings) {
		return settings.slidingCheckBox;
	}

	public static void applySettings(Context context, WobbleRenderer renderer) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Migration runs if either newer key is absent; after it, values are read from the same
		// preferences, and 10 is used for any key still missing.
		if (!prefs.contains("wallpaper_intensity_setting")
			|| !prefs.contains("wallpaper_time_setting")) {
			migrateLegacySettings(context);
		}
		int speed = prefs.getInt("wallpaper_time_setting", 10);
		int scale = prefs.getInt("wallpaper_intensity_setting", 10);
		renderer.onSettingsChanged(speed, scale);
		// The sliding flag is off unless the checkbox has stored true.
		renderer.setWallpaperMode(isSlidingEnabled(context));
	}

	public static void setSlidingEnabled(Context context, boolean isChecked) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().
			putBoolean(slidingSettingKey, isChecked).commit();
	}

	public static boolean isSlidingEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(slidingSettingKey, false);
	}

	/**
	 * Copies each old key's value, or its default when absent, into the newer key; commit writes
	 * synchronously, so applySettings reads the result straight after.
	 */
	public static void migrateLegacySettings(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().
			putInt(WallpaperSettingsDialog.WALLPAPER_INTENSITY_KEY, prefs.getInt(WallpaperSettingsDialog.INTENSITY_KEY, WallpaperSettingsDialog.DEFAULT_INTENSITY)).
			putInt(WallpaperSettingsDialog.WALLPAPER_TIME_KEY, prefs.getInt(WallpaperSettingsDialog.TIME_KEY, WallpaperSettingsDialog.DEFAULT_TIME)).
			commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the setup screen and the load screen are ignored; any other request code
		// goes to the dispatcher.
		switch (requestCode) {
			case WActivity.settingsRequestCode:
				// do nothing
				break;
			case LoadActivity.LOAD_REQUEST_CODE:
				break;
			default:
				resultHandler.dispatchResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference XML must be loaded before findPreference, and each looked-up key must
		// exist in it, because the results are used without a null check.
		addPreferencesFromResource(R.xml.preferences);

		selectedWobblePreference = findPreference(getString(R.string.pref_selected_wobble_key));
		selectedWobblePreference.setOnPreferenceClickListener(new LoadActivityClickListener(this));

		editWobblePreference = findPreference(getString(R.string.pref_edit_wobble_key));
		editWobblePreference.setOnPreferenceClickListener(new SetupWallpaperClickListener(this));

		slidingCheckBox = (CheckBoxPreference) findPreference(getString(R.string.pref_sliding_effect_key));
		// The checkbox is initialized from the stored sliding value, so the screen shows the last
		// saved choice.
		slidingCheckBox.setChecked(isSlidingEnabled(this));
		slidingCheckBox.setOnPreferenceClickListener(new CheckboxClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return dialogManager.getDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		dialogManager.setDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		// Recomputed on each resume, so editing is enabled only while the wallpaper is not empty,
		// including after returning from the load screen.
		editWobblePreference.setEnabled(!WobbleManager.getInstance(this).isWallpaperEmpty());
		super.onResume();
	}
}
