/*
 * Shows the preview settings panel as a dialog that closes itself after Timeouts.TIMEOUT_MS of
 * inactivity. Showing the dialog, clicking the settings bar, or touching the intensity or time
 * controls restarts the timer on the handler, with this dialog as the posted Runnable; dismissing
 * the dialog cancels it. The settings listener may be set before or after onCreate, because the
 * controller built there gets whatever was stored.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.quavevel.premium.R;

public class SettingsPreviewDialog extends Dialog 
implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, 
View.OnClickListener, View.OnTouchListener, Runnable {

	private WallpaperSettingsDialog previewController;
	private SettingsChangeListener settings;
	private Handler handler = new Handler();
	
	public SettingsPreviewDialog(Context context) {
		super(context, R.style.SettingsRatingDialog);
		setOnShowListener(this);
		setOnDismissListener(this);
	}

	protected void scheduleAutoDismiss() {
		// Removing first keeps only one pending timeout, so each interaction pushes the deadline
		// back instead of stacking timers.
		handler.removeCallbacks(this);
		handler.postDelayed(this, Timeouts.TIMEOUT_MS);
	}

	public void applyChange(WobbleRenderer wobbleRenderer) {
		// Requires onCreate to have run; previewController is null before that.
		previewController.attachListener(wobbleRenderer);
	}
	
	public void setSettings(SettingsChangeListener settings) {
		if(previewController != null) {
			previewController.setListener(settings);
		}
		this.settings = settings;
	}
	
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onClick(View v) {
		scheduleAutoDismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_settings);
		findViewById(R.id.settings_bar).setOnClickListener(this);
		findViewById(R.id.settings_intensity).setOnTouchListener(this);
		findViewById(R.id.settings_time).setOnTouchListener(this);
		previewController = new WallpaperSettingsDialog(this, settings, false);
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		handler.removeCallbacks(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU)
			dismiss();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		scheduleAutoDismiss();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scheduleAutoDismiss();
		// Returning false lets the touched control still handle the event.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch the base Dialog does not consume closes the dialog.
		if(super.onTouchEvent(event)) {
			return true;
		}
		else {
			dismiss();
			return false;
		}
	}

	@Override
	public void run() {
		dismiss();
	}
	
}
