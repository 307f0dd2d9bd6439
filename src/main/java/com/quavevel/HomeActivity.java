/*
 * Runs the home screen. It wires the new, load, save, share, help, pin and auto-save controls, and
 * refreshes their enabled and visible state from the wobble manager each time reloadTargets runs.
 * An ACTION_SAVE or ACTION_SHARE intent action is carried out once during that reload and then
 * cleared. Share dialogs come from ShareDialogManager, and the first login dialog is kept so its
 * preferences are saved on pause. Back either removes temporary image files or auto-saves, then
 * deletes the temp wobble, resets sharing and finishes.
 */
package com.quavevel;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quavevel.premium.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.BitmapUtils;
import unnamed.DialogFactory;
import unnamed.LoginDialog;
import unnamed.ShareDialogManager;
import unnamed.ShareFlow;
import unnamed.ThemeAttrs;
import unnamed.UpgradeManager;
import unnamed.WallpaperMode;
import unnamed.WobbleRuntimeException;
import unnamed.WobbleStorage;
import unnamed.SaveType;

public class HomeActivity extends WActivityExtension implements View.OnClickListener {

	/**
	 * These actions are handled in handleIntentAction after each reload and then cleared from the
	 * intent.
	 */
	public static final String ACTION_SAVE = "com.quavevel.actions.SAVE";
	public static final String ACTION_SHARE = "com.quavevel.actions.SHARE";
	private String brokenLoadMessage = null;
	private static final Logger LOG = Logger.getLogger(HomeActivity.class.getName());
	ShareDialogManager shareManager;
	private ToggleButton pinButton;	
	/**
	 * Holds the first login dialog created, so onPause can save its preferences.
	 */
	private LoginDialog shareDialog;
	
	private void updateButtonState() {
		try {
			// The auto-save shortcut shows only when isSupported(3) is true and an auto-save
			// wobble exists. Save and share need a current wobble. A storage exception anywhere
			// here leaves the rest unset and shows the warning.
			if (getUpgradeManager().isSupported(3)) {
				findViewById(R.id.autosave_imageview).setVisibility(getWobbleManager().hasAutoSaveWobble() ? View.VISIBLE : View.INVISIBLE);
			} else {
				findViewById(R.id.autosave_imageview).setVisibility(View.INVISIBLE);
			}

			findViewById(R.id.button_save).setEnabled(getWobbleManager().hasCurrent());
			findViewById(R.id.button_share).setEnabled(getWobbleManager().hasCurrent());
		} catch (WobbleRuntimeException e) {
			// Storage failures while reading this state show the storage warning.
			showStorageWarning();
		}
	}

	private void handleIntentAction() {
		String action = getIntent().getAction();
		if (action != null && action.equals(ACTION_SAVE)) {
			save(SaveType.Normal);
		}
		if (action != null && action.equals(ACTION_SHARE)) {
			showDialog(LoginDialog.DIALOG_LOGIN);
		}
		// Clearing the action stops a later reload from saving again, or reopening the login
		// dialog, for the same intent.
		getIntent().setAction(null);
	}
	
	@Override
	public void reloadTargets() {
		super.reloadTargets();
		updateButtonState();
		handleIntentAction();
		// The toggle is set from the stored pin on every reload, so it shows whether a pin exists
		// rather than the last click.
		pinButton.setChecked(PinActivity.isPinSet(this));
	}

	@Override
	public void onBackPressed() {
		// Without isSupported(3), the photo and icon temp files are deleted. With it, the state is
		// auto-saved instead, and a failed auto-save is only logged. The set merges both name
		// lists, so each name is deleted once.
		if (!getUpgradeManager().isSupported(3)) {
			// Clear temp files.
			Set<String> temps = new HashSet<String>(Arrays.asList(WobbleStorage.listFileNames(this, true, "-photo.png")));
			temps.addAll(Arrays.asList(WobbleStorage.listFileNames(this, true, "-icon.png")));
			for (String s : temps) {
				new File(WobbleStorage.getExternalDataDir(this), s).delete();
			}
			temps.clear();
		} else {
			try {
				getWobbleManager().autoSave();
				LOG.finest("Auto save done.");
			} catch (IOException e) {
				LOG.log(Level.WARNING, "Auto save failed.", e);
			}
		}
		// Deleting the temp wobble is tried on every exit. Any failure is ignored so that leaving
		// still completes.
		try {
			getWobbleManager().deleteWobble("wooble-temp");
		} catch(Exception e) {
			
		}
		getWobbleManager().releaseIfNotWallpaper(WallpaperMode.NORMAL);
		ShareDialogManager.reset();
		finish();
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.button_new:
			navigateTo(R.id.menu_new);
			break;
		case R.id.button_load:
			startTrusted(LoadActivity.createIntent(this, false));
			break;
		case R.id.autosave_imageview:
			// If loading the auto-save fails, the user sees a toast, the stored auto-save name
			// file is removed, and the load list opens instead.
			try {
				getWobbleManager().setCurrentWobble(getWobbleManager().loadWobble("wooble-auto"));
				navigateTo(R.id.menu_preview);
			} catch (Exception e) {
				LOG.log(Level.WARNING, "Auto saved wobble failed.", e);
				Toast.makeText(HomeActivity.this, brokenLoadMessage, Toast.LENGTH_LONG).show();
				File nameFile = new File(WobbleStorage.getExternalDataDir(this), "wooble-auto-name.xml");
				if (nameFile.exists()) {
					nameFile.delete();
				}
				startTrusted(LoadActivity.createIntent(this, false));
			}
			break;
		case R.id.button_save:
			save(SaveType.Normal);
			break;
		case R.id.button_share:
			shareManager = ShareDialogManager.getInstance(this);
				ShareFlow flow = shareManager.getController();
				// A share flow with a ready request goes straight to the description dialog.
				// Otherwise the login dialog is shown.
				if (flow != null && flow.isRequestReady()) {
					showDialog(DialogFactory.DIALOG_DESCRIPTION);
				} else { 
			showDialog(LoginDialog.DIALOG_LOGIN);
		}
			break;
		case R.id.button_help:
			Intent intent = new Intent(this, HelpActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			startTrusted(intent);
			break;
		case R.id.button_pin:
			// A ToggleButton has already flipped when onClick runs. Checked means the user is
			// turning the pin on, which opens PinActivity to set it. Unchecked clears the pin at
			// once.
			if (pinButton.isChecked()) {
				Intent pinIntent = new Intent(this, PinActivity.class);
				pinIntent.setAction(PinActivity.PIN_SET_ACTION);
				startTrusted(pinIntent);
			}
			else {
				PinActivity.clearPin(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		shareManager = ShareDialogManager.getInstance(this);
			
		brokenLoadMessage = getResources().getString(R.string.broken_load_message);
		RelativeLayout logoLayout = (RelativeLayout) findViewById(R.id.home_logo);
		TypedArray attrs = obtainStyledAttributes(ThemeAttrs.Theme);
		// The logo layout of the current theme; 0 when the attribute is unset.
		int logoId = attrs.getResourceId(ThemeAttrs.Theme_home_wobble_logo_layout, 0);
		// A TypedArray must be recycled once the value is read.
		attrs.recycle();

		// Inflating with a zero id throws, so the current theme must define the logo layout.
		getLayoutInflater().inflate(logoId, logoLayout);
		
		UpgradeManager upgradeManager = getUpgradeManager();
		findViewById(R.id.button_new).setOnClickListener(this);
		// Load, save and share are registered through the upgrade manager with feature numbers 2,
		// 1 and 6 rather than directly. The other controls call onClick straight away.
		upgradeManager.setFeatureClickListener(2, findViewById(R.id.button_load), this);
		upgradeManager.setFeatureClickListener(1, findViewById(R.id.button_save), this);
		upgradeManager.setFeatureClickListener(6, findViewById(R.id.button_share), this);
		findViewById(R.id.autosave_imageview).setOnClickListener(this);
		findViewById(R.id.button_help).setOnClickListener(this);
		pinButton = (ToggleButton) findViewById(R.id.button_pin);
		pinButton.setOnClickListener(this);
		// The banner has no case in onClick, so its clicks reach the default branch and do
		// nothing.
		findViewById(R.id.home_bunner_image).setOnClickListener(this); 
	}		
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Share dialog ids are built by ShareDialogManager. Only the first login dialog built is
		// kept in shareDialog. Other ids fall through to the base class.
		if (ShareDialogManager.isShareDialog(id)) {
			shareManager = ShareDialogManager.getInstance(this);
			dialog = shareManager.createDialog(this,id);
			if (id == LoginDialog.DIALOG_LOGIN && shareDialog == null) {
				shareDialog = (LoginDialog) dialog;
			}
		}
		else dialog = super.onCreateDialog(id);
		return dialog;		
	}
	
	@Override
	protected void onPause() {
		BitmapUtils.setViewSize(findViewById(R.id.home_layout));
		if (shareDialog != null) {
			shareDialog.savePreferences();
		}
		super.onPause();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DialogFactory.DIALOG_DESCRIPTION:
			// The description dialog is reused, so its description is cleared each time it is shown.
			DialogFactory.getInstance().clearDescription(dialog);
			break;
		default: break;
		}
		super.onPrepareDialog(id, dialog);
	}
	
}
