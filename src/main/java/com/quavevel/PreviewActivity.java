/*
 * Hosts a GLSurfaceView whose WobbleRenderer draws the current wobble and also takes its touches.
 * onCreate builds the renderer from the wobble and upgrade managers, and createMenuDialog, onClick
 * and onPrepareDialog all use it. reloadTargets hands the renderer the wobble manager again and
 * resumes the scene. onPause releases the renderer before it pauses the scene. Share dialogs come
 * from ShareDialogManager, and all other dialogs come from the superclass.
 */
package com.quavevel;

import android.app.Dialog;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;

import com.quavevel.premium.R;

import unnamed.DialogFactory;
import unnamed.DialogResultHandler;
import unnamed.LoginDialog;
import unnamed.MenuBarDialog;
import unnamed.PreviewMenuDialog;
import unnamed.PreviewSettingsView;
import unnamed.SaveType;
import unnamed.SettingsPreviewDialog;
import unnamed.ShareDialogManager;
import unnamed.ShareFlow;
import unnamed.WobbleRenderer;

/**
 * Shows the current wobble through the renderer, which takes the touches on the scene. Its menu
 * sets the intensity and time, switches 3D, saves, shares and sets the wobble as the wallpaper; in
 * wallpaper setup it sets the wallpaper's intensity and time.
 */
public class PreviewActivity extends WActivityExtension implements View.OnClickListener {

	private GLSurfaceView scene;
	private WobbleRenderer renderer;

	/**
	 * Called once the wobble is the wallpaper: the live wallpaper is offered.
	 */
	public static void applyWallpaper(PreviewActivity activity) {
		promptSetWallpaper(activity);
	}

	@Override
	protected MenuBarDialog createMenuDialog(View.OnClickListener clickListener) {
		// In wallpaper setup the menu is a settings view bound to the renderer; otherwise it is
		// the preview menu, whose buttons report to this activity's onClick.
		if (isSetupAction()) {
			return new PreviewSettingsView(this, clickListener, getUpgradeManager(), renderer);
		}
		PreviewMenuDialog menu = new PreviewMenuDialog(this, clickListener, getUpgradeManager());
		menu.setClickListener(this);
		return menu;
	}

	@Override
	public void reloadTargets() {
		super.reloadTargets();
		// After the superclass reload, the renderer gets the manager again, and then the scene
		// resumes drawing.
		renderer.setWobbleManager(getWobbleManager());
		scene.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_settings:
			// A new settings dialog each time: it is loaded from the renderer, registered, shown,
			// and then applyChange passes its values to the renderer.
			SettingsPreviewDialog settings = new SettingsPreviewDialog(this);
			settings.setSettings(renderer);
			registerDialog(settings);
			settings.show();
			settings.applyChange(renderer);
			break;
		case R.id.button_3D:
			renderer.toggleSensor();
			break;
		case R.id.button_save:
			save(SaveType.Normal);
			break;
		case R.id.button_share:
			ShareFlow flow = ShareDialogManager.getInstance(this).getController();
			// A share flow whose request is ready opens the description dialog; with no flow, or
			// one that is not ready, the login dialog opens instead.
			showDialog(flow != null && flow.isRequestReady() ? DialogFactory.DIALOG_DESCRIPTION : LoginDialog.DIALOG_LOGIN);
			break;
		case R.id.button_set_as_wallpaper:
			// Runs a task on the current wobble's id, and DialogResultHandler takes its outcome.
			executeTask(getWobbleManager().getCurrent().getId(), new DialogResultHandler(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		scene = (GLSurfaceView) findViewById(R.id.scene);
		renderer = new WobbleRenderer(this, getWobbleManager(), getUpgradeManager());
		scene.setRenderer(renderer);
		scene.setOnTouchListener(renderer);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Share ids go to the ShareDialogManager instance, and every other id goes to the
		// superclass.
		if (ShareDialogManager.isShareDialog(id)) {
			return ShareDialogManager.getInstance(this).createDialog(this, id);
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPause() {
		// The renderer is released before the GL view pauses, and the superclass pauses last.
		renderer.release();
		scene.onPause();
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Refreshes each dialog before it shows: the preview menu gets whether saved data exists
		// and the renderer's active and native-active states, the settings view reloads from the
		// renderer, and the description dialog is cleared so no earlier text remains.
		if (dialog instanceof PreviewMenuDialog) {
			((PreviewMenuDialog) dialog).prepare(getWobbleManager().hasSavedData(), renderer.isActive(), renderer.isNativeActive());
		} else if (dialog instanceof PreviewSettingsView) {
			((PreviewSettingsView) dialog).showSettings(true, renderer);
		} else if (id == DialogFactory.DIALOG_DESCRIPTION) {
			DialogFactory.getInstance().clearDescription(dialog);
		}
		super.onPrepareDialog(id, dialog);
	}
}
