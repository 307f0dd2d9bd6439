/*
 * Robolectric tests of the home screen, its menu bar, the help screens and the storage warning.
 * Each test starts from device(), sets a current wobble through currentWobble where one is needed,
 * and checks enabled buttons, shown dialogs and the intent of the next started activity.
 * nextStarted reads the started activities in turn, so each check consumes one start.
 */
package com.quavevel;

import static com.quavevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.quavevel.premium.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.MenuBarDialog;
import unnamed.ModelRect;
import unnamed.WobbleManager;
import unnamed.WobbleStorage;

/** J2 Home, J3 menu bar, J4 help, J5 storage warning. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		device();
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		HomeActivity home = start(HomeActivity.class);
		// With no current wobble, save and share start disabled.
		assertFalse(home.findViewById(R.id.button_save).isEnabled());
		assertFalse(home.findViewById(R.id.button_share).isEnabled());

		home.findViewById(R.id.button_new).performClick();
		Intent next = nextStarted();
		assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());
		// New passes a positive width for the wobble it is about to build.
		assertTrue(next.getIntExtra("width", 0) > 0);
		home.findViewById(R.id.button_load).performClick();
		assertEquals(LoadActivity.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.button_help).performClick();
		assertEquals(HelpActivity.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.button_pin).performClick();
		next = nextStarted();
		assertEquals(PinActivity.class.getName(), next.getComponent().getClassName());
		// The PIN button opens PinActivity with the pin_set_action action.
		assertEquals("pin_set_action", next.getAction());
	}

	@Test
	public void saveAndShareNeedACurrentWobble() {
		currentWobble(new ModelRect(10, 10, 40, 40));
		HomeActivity home = start(HomeActivity.class);
		assertTrue(home.findViewById(R.id.button_save).isEnabled());
		assertTrue(home.findViewById(R.id.button_share).isEnabled());
	}

	@Test
	public void autoSaveIconShowsAndLoadsTheAutoSave() throws Exception {
		WobbleManager manager = WobbleManager.getInstance(app());
		currentWobble(new ModelRect(10, 10, 40, 40), new ModelRect(60, 80, 30, 30));
		// The autosave is written with two targets before the current wobble is released in NORMAL
		// mode. Tapping the icon must then bring both targets back and open the preview.
		manager.autoSave();
		manager.releaseIfNotWallpaper(unnamed.WallpaperMode.NORMAL);

		HomeActivity home = start(HomeActivity.class);
		View icon = home.findViewById(R.id.autosave_imageview);
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		assertEquals(PreviewActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(2, WobbleManager.getInstance(app()).getCurrent().getModels().size());
	}

	@Test
	public void saveActionSavesOnce() throws Exception {
		currentWobble(new ModelRect(10, 10, 40, 40));
		Intent save = new Intent(app(), HomeActivity.class).setAction(HomeActivity.ACTION_SAVE);
		org.robolectric.android.controller.ActivityController<HomeActivity> controller =
				org.robolectric.Robolectric.buildActivity(HomeActivity.class, save).setup();
		controller.pause().resume();
		idle();
		File dir = WobbleStorage.getExternalDataDir(app());
		// Only names ending in .wobble in the external data directory are counted.
		assertEquals(1, dir.list((d, name) -> name.endsWith(".wobble")).length);
	}

	@Test
	public void menuKeyOpensTheMenuBarWhoseItemsOpenTheirScreens() {
		HomeActivity home = start(HomeActivity.class);
		int[] items = { R.id.menu_new, R.id.menu_edit, R.id.menu_preview };
		Class[] screens = { ImageActivity.class, TargetsActivity.class, PreviewActivity.class };
		for (int i = 0; i < items.length; i++) {
			// Each pass opens a fresh menu bar, because clicking an item closes the bar.
			home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			MenuBarDialog menu = (MenuBarDialog) ShadowDialog.getLatestDialog();
			assertTrue(menu.isShowing());
			// The items are enabled once the bar has slid in.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
			assertTrue(menu.findViewById(items[i]).isEnabled());
			menu.findViewById(items[i]).performClick();
			assertFalse(menu.isShowing());
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		HelpActivity help = start(HelpActivity.class);
		// Going home from the help screen must start HomeActivity and finish the help screen.
		help.navigateTo(R.id.menu_home);
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}

	@Test
	public void helpStepsGoNextAndBack() {
		HelpActivity help = start(HelpActivity.class);
		// Tapping step three must start screens 2, 1 and 0, which nextStarted returns in that
		// order.
		help.findViewById(R.id.menu_step_three_image).performClick();
		for (int step = 2; step >= 0; step--) {
			assertEquals(step, nextStarted().getIntExtra(HelpScreenActivity.SCREEN_NUMBER_KEY, -1));
		}
		// Started without the screen extra, the activity shows step one, whose next button starts
		// screen 1.
		HelpScreenActivity one = start(HelpScreenActivity.class, new Intent(app(), HelpScreenActivity.class));
		one.findViewById(R.id.instructions_step_one_next).performClick();
		assertEquals(1, nextStarted().getIntExtra(HelpScreenActivity.SCREEN_NUMBER_KEY, -1));
		HelpScreenActivity three = start(HelpScreenActivity.class,
				new Intent(app(), HelpScreenActivity.class).putExtra(HelpScreenActivity.SCREEN_NUMBER_KEY, 2));
		// Screen 2 has no step-two next button, and its back button finishes it.
		assertNull(three.findViewById(R.id.instructions_step_two_next));
		three.findViewById(R.id.instructions_step_three_back).performClick();
		assertTrue(three.isFinishing());
	}

	@Test
	public void unmountedStorageWarnsAndRetryReloadsOnceMounted() {
		// Storage is unmounted before start, so the home screen must show the not-ready warning.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		HomeActivity home = start(HomeActivity.class);
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertEquals(home.getString(R.string.ext_storage_not_ready), shadowOf(warning).getMessage().toString());

		// Retry while still unmounted: the warning stays.
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A stored PIN code is added before the successful retry, so the reloaded home screen must
		// show the PIN toggle checked.
		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("pin_code", "1234").commit();
		// android.R.id.button1 is the dialog's positive button, the same retry button clicked
		// earlier.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(((android.widget.ToggleButton) home.findViewById(R.id.button_pin)).isChecked());
	}
}
