/*
 * A preview menu dialog that slides in from the top and holds settings, 3D, save, share and
 * wallpaper buttons. onCreate inflates the menu into the inherited topContainer, then wires touch,
 * focus and click handling. It decides visibility first through UpgradeManager feature support and
 * then through the hiddenItems ids given to the constructor. A click on the background or the 3D
 * toggle restarts the auto-dismiss timer, while any other click dismisses the dialog; in both
 * cases the click is then passed to the optional clickListener. setMenuEnabled and prepare use the
 * button fields assigned in onCreate, so they must run after the dialog has been created.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ToggleButton;

import com.quavevel.premium.R;

import java.util.logging.Logger;

public class PreviewMenuDialog extends MenuBarDialog implements OnClickListener, OnFocusChangeListener {
	private final static Logger logger = Logger.getLogger(PreviewMenuDialog.class.getName());

	private Animation.AnimationListener animationListener = new AnimationVisibilityListener(this);

	private View.OnClickListener clickListener;

	private Button settingsButton;

	private ToggleButton threeDButton;
	
	private Button saveButton;
	
	private Button shareButton;

	private Button wallpaperButton;

	private UpgradeManager upgradeManager;

	/**
	 * Settings and 3D follow the flag alone, but wallpaper, save and share also need
	 * WobbleManager.hasSavedData(); with on true and no saved data, only settings and 3D end up
	 * enabled.
	 */
	void setMenuEnabled(boolean on) {
		WobbleManager wobbleManager = WobbleManager.getInstance(getContext());
		settingsButton.setEnabled(on);
		threeDButton.setEnabled(on);
		wallpaperButton.setEnabled(on && wobbleManager.hasSavedData());
		saveButton.setEnabled(on && wobbleManager.hasSavedData());
		shareButton.setEnabled(on && wobbleManager.hasSavedData());
	}

	public PreviewMenuDialog(Context context, View.OnClickListener l, UpgradeManager upgradeManager) {
		// An empty array means no button is hidden through hiddenItems.
		this(context, l, upgradeManager, new Integer[0]);
	}

	/**
	 * The ids go to MenuBarDialog, and onCreate later tests button ids against hiddenItems, so
	 * entries must be view ids such as R.id.button_save.
	 */
	public PreviewMenuDialog(Context context, View.OnClickListener l, UpgradeManager upgradeManager, Integer... hiddenItems) {
		super(context, l, hiddenItems);
		this.upgradeManager = upgradeManager;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Four buttons need both available and correctWallpaperStatus; for example, available false
	 * with correctWallpaperStatus true leaves only the 3D toggle enabled, while its checked state
	 * always follows use3D.
	 */
	public void prepare(boolean available, boolean correctWallpaperStatus, boolean use3D) {
		logger.fine(String.format("onPrepare use3d = %s", use3D));

		settingsButton.setEnabled(available && correctWallpaperStatus);

		threeDButton.setChecked(use3D);

		saveButton.setEnabled(available && correctWallpaperStatus);

		wallpaperButton.setEnabled(available && correctWallpaperStatus);

		shareButton.setEnabled(available && correctWallpaperStatus);
		
		
		threeDButton.setEnabled(correctWallpaperStatus);
	}

	@Override
	public void onClick(View v) {
		// The background layout and the 3D toggle keep the menu open by re-arming the timer; any
		// other view dismisses the menu before the listener runs.
		if (v.getId() == R.id.preview_menu_layout || v.getId() == R.id.button_3D)
			scheduleAutoDismiss();
		else
			dismiss();

		// This listener is separate from the one passed to the constructor, which goes to the
		// superclass, and it may be null.
		if (clickListener != null)
			clickListener.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Because a non-null root is given, inflate attaches the layout to topContainer and
		// returns topContainer itself, so that is what secondaryView holds.
		secondaryView = getLayoutInflater().inflate(R.layout.preview_menu, topContainer);

		settingsButton = (Button) findViewById(R.id.button_settings);
		threeDButton = (ToggleButton) findViewById(R.id.button_3D);
		saveButton = (Button) findViewById(R.id.button_save);
		shareButton = (Button) findViewById(R.id.button_share);
		wallpaperButton = (Button) findViewById(R.id.button_set_as_wallpaper);

		// setOnTouchListener(this) compiles only because MenuBarDialog supplies the touch handling
		// that this class inherits.
		settingsButton.setOnTouchListener(this);
		threeDButton.setOnTouchListener(this);

		saveButton.setOnTouchListener(this);
		shareButton.setOnTouchListener(this);
		wallpaperButton.setOnTouchListener(this);

		settingsButton.setOnFocusChangeListener(this);
		threeDButton.setOnFocusChangeListener(this);

		saveButton.setOnFocusChangeListener(this);
		shareButton.setOnFocusChangeListener(this);
		wallpaperButton.setOnFocusChangeListener(this);

		// For share this plain listener is replaced further down by setFeatureClickListener, which
		// either wraps the listener or hides the button.
		shareButton.setOnClickListener(this);

		// Save and wallpaper are shown and clickable only when their feature numbers are
		// supported; otherwise they are set to GONE and never get a click listener.
		if (upgradeManager.isSupported(1)) {
			saveButton.setOnClickListener(this);
			saveButton.setVisibility(View.VISIBLE);
		} else
			saveButton.setVisibility(View.GONE);

		if (upgradeManager.isSupported(16)) {
			wallpaperButton.setOnClickListener(this);
			wallpaperButton.setVisibility(View.VISIBLE);
		} else
			wallpaperButton.setVisibility(View.GONE);

		// For a supported feature, clicks pass through a ToggleClickListener that wraps this
		// dialog; for an unsupported one, the button is hidden.
		upgradeManager.setFeatureClickListener(6, shareButton, this);
		upgradeManager.setFeatureClickListener(10, settingsButton, this);
		upgradeManager.setFeatureClickListener(14, threeDButton, this);

		findViewById(R.id.preview_menu_layout).setOnClickListener(this);

		// hiddenItems is applied last and can only hide a button, never show one, so a button
		// hidden for lack of support stays GONE; the settings button is not checked here.
		wallpaperButton.setVisibility(hiddenItems.contains(wallpaperButton.getId()) ? View.GONE : wallpaperButton.getVisibility());
		threeDButton.setVisibility(hiddenItems.contains(threeDButton.getId()) ? View.GONE : threeDButton.getVisibility());
		saveButton.setVisibility(hiddenItems.contains(saveButton.getId()) ? View.GONE : saveButton.getVisibility());
		shareButton.setVisibility(hiddenItems.contains(shareButton.getId()) ? View.GONE : shareButton.getVisibility());
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus gained or lost both re-arm the timer, so moving through the buttons with keys
		// keeps the menu open.
		scheduleAutoDismiss();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The animation runs on every onStart, and animationListener receives its callbacks.
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top);
		animation.setAnimationListener(animationListener);
		topContainer.startAnimation(animation);
	}
}
