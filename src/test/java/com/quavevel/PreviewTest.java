/*
 * Robolectric tests of PreviewActivity. Resuming must give the renderer the native bridge as
 * sensor listener and touch target, and pausing must take both back. Further tests cover the
 * menu's 3D, save and wallpaper buttons, the settings dialogs for the preview and for wallpaper
 * setup, the release of the wind recorder, and the disabled buttons when there are no targets.
 * open() makes a wobble with the given target rectangles current, starts the activity and reads
 * its private renderer by reflection. Other private fields are read the same way, so renaming any
 * of them breaks these tests.
 */
package com.quavevel;

import static com.quavevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.media.AudioRecord;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RatingBar;

import com.quavevel.premium.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ModelRect;
import unnamed.PreviewMenuDialog;
import unnamed.SettingsPreviewDialog;
import unnamed.TouchListener;
import unnamed.WindRecorder;
import unnamed.WobbleManager;
import unnamed.WobbleRenderer;
import unnamed.WobbleStorage;

/** J8: the preview. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	/**
	 * Every test assigns this, through open() or directly, before tearDown pauses it.
	 */
	private ActivityController<PreviewActivity> controller;
	private PreviewActivity preview;
	private WobbleRenderer renderer;

	@Before
	public void setUp() {
		device();
	}

	@After
	public void tearDown() {
		// The native side is one per process: the preview gives it back.
		controller.pause();
	}

	private void open(ModelRect... targets) {
		currentWobble(targets);
		controller = Robolectric.buildActivity(PreviewActivity.class).setup();
		preview = controller.get();
		renderer = ReflectionHelpers.getField(preview, "renderer");
	}

	private PreviewMenuDialog menu() {
		// A menu key down alone opens PreviewMenuDialog. The 400 ms of main-looper time run what
		// the key posted before the latest dialog is read.
		preview.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return (PreviewMenuDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void previewTakesTheNativeSideAndTouchesReachIt() {
		open(new ModelRect(10, 20, 40, 40), new ModelRect(100, 120, 30, 30));
		assertTrue(renderer.isActive());
		android.hardware.SensorManager sensors = (android.hardware.SensorManager) app().getSystemService(android.content.Context.SENSOR_SERVICE);
		// The object in the renderer's jniBridge field must be registered as a sensor listener.
		assertTrue(shadowOf(sensors).hasListener(ReflectionHelpers.getField(renderer, "jniBridge")));
		assertSame(renderer.getWobbleManager().getCurrent(), WobbleManager.getInstance(app()).getCurrent());

		Object detector = ReflectionHelpers.getField(renderer, "touchDetector");
		// The touch detector forwards to that same bridge. It is then wrapped in a recording
		// TouchListener that still passes each call on, so the native side keeps getting the
		// touches.
		assertSame(ReflectionHelpers.getField(renderer, "jniBridge"), ReflectionHelpers.getField(detector, "target"));
		final TouchListener jni = ReflectionHelpers.getField(detector, "target");
		final List<String> calls = new ArrayList<>();
		ReflectionHelpers.setField(detector, "target", new TouchListener() {
			public void onTouchDown(int id, float x, float y) { calls.add("down " + x); jni.onTouchDown(id, x, y); }
			public void onTouchMove(int id, float x, float y) { calls.add("move " + x); jni.onTouchMove(id, x, y); }
			public void onTouchUp(int id, float x, float y) { calls.add("up " + x); jni.onTouchUp(id, x, y); }
		});
		android.view.View scene = preview.findViewById(R.id.scene);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Each event at (50, 60) on the scene view must reach the detector, giving down, move
			// and up with x 50.0, in that order.
			scene.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, 60, 0));
		}
		assertEquals(List.of("down 50.0", "move 50.0", "up 50.0"), calls);

		// Pausing must deactivate the renderer and unregister the bridge. The resume after it
		// leaves the activity running for tearDown's pause.
		controller.pause();
		assertFalse(renderer.isActive());
		assertFalse(shadowOf(sensors).hasListener(ReflectionHelpers.getField(renderer, "jniBridge")));
		controller.resume();
	}

	@Test
	public void menuSwitches3DSavesAndSetsTheWallpaper() throws Exception {
		open(new ModelRect(10, 20, 40, 40), new ModelRect(100, 120, 30, 30));
		PreviewMenuDialog menu = menu();
		// With two targets the save button starts enabled.
		assertTrue(menu.findViewById(R.id.button_save).isEnabled());
		menu.findViewById(R.id.button_3D).performClick();
		assertTrue(renderer.isNativeActive());

		menu.findViewById(R.id.button_save).performClick();
		idle();
		File dir = WobbleStorage.getExternalDataDir(app());
		// Exactly one .wobble file is expected in the external data directory after the save.
		assertEquals(1, dir.list((d, name) -> name.endsWith(".wobble")).length);

		// Opens the menu again to reach the wallpaper button.
		menu = menu();
		menu.findViewById(R.id.button_set_as_wallpaper).performClick();
		idle();
		// Setting the wallpaper records its id in WobbleManager, and a .wobble file with that id
		// must exist in the data directory.
		String wallpaper = WobbleManager.getInstance(app()).getUsedWallpaperId();
		assertTrue(new File(dir, wallpaper + ".wobble").exists());
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(preview.getString(R.string.set_wallpaper_dialog_title), shadowOf(offer).getTitle().toString());
		// Accepting the offer must start the live wallpaper chooser.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, nextStarted().getAction());
	}

	@Test
	public void settingsShowTheStoredValuesAndStoreTheChange() {
		// The values 4 and 7 are stored before open(), so the dialog and the renderer must pick
		// them up when created.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("intensity", 4).putInt("time", 7).commit();
		open(new ModelRect(10, 20, 40, 40));
		menu().findViewById(R.id.button_settings).performClick();
		SettingsPreviewDialog settings = (SettingsPreviewDialog) ShadowDialog.getLatestDialog();
		RatingBar intensity = (RatingBar) settings.findViewById(R.id.settings_intensity);
		assertEquals(4, (int) intensity.getRating());
		assertEquals(7, (int) ((RatingBar) settings.findViewById(R.id.settings_time)).getRating());
		assertEquals(4, (int) ReflectionHelpers.getField(renderer, "intensity"));

		// A rating change reaches the renderer at once; the preference is checked only after the
		// dismiss.
		intensity.setRating(9);
		assertEquals(9, (int) ReflectionHelpers.getField(renderer, "intensity"));
		settings.dismiss();
		idle();
		assertEquals(9, PreferenceManager.getDefaultSharedPreferences(app()).getInt("intensity", 0));
	}

	@Test
	public void wallpaperSetupSetsTheWallpapersIntensityAndTime() {
		// The wallpaper key holds 3 and the preview key holds 8, so the test can tell which key
		// the setup screen reads and writes.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("wallpaper_intensity_setting", 3)
				.putInt("intensity", 8).commit();
		currentWobble(new ModelRect(10, 20, 40, 40));
		// Starting with WActivity.setupWallpaperAction puts the preview into wallpaper setup.
		controller = Robolectric.buildActivity(PreviewActivity.class,
				new android.content.Intent(WActivity.setupWallpaperAction).setClass(app(), PreviewActivity.class)).setup();
		preview = controller.get();
		renderer = ReflectionHelpers.getField(preview, "renderer");
		// In that mode the menu key brings up PreviewSettingsView rather than the preview menu.
		preview.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		android.app.Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings instanceof unnamed.PreviewSettingsView);
		RatingBar intensity = (RatingBar) settings.findViewById(R.id.settings_intensity);
		assertEquals(3, (int) intensity.getRating());
		assertEquals(3, (int) ReflectionHelpers.getField(renderer, "intensity"));
		intensity.setRating(6);
		settings.dismiss();
		idle();
		// The new value 6 lands in the wallpaper key, while the preview key keeps 8.
		assertEquals(6, PreferenceManager.getDefaultSharedPreferences(app()).getInt("wallpaper_intensity_setting", 0));
		assertEquals(8, PreferenceManager.getDefaultSharedPreferences(app()).getInt("intensity", 0));
	}

	@Test
	public void theWindRecorderIsReleasedAlsoWhenItsRecordingHasEnded() {
		open(new ModelRect(10, 20, 40, 40));
		// The WindRecorder in the renderer's tiltEngine field; its AudioRecord and its reader
		// thread are taken before the pause.
		WindRecorder wind = ReflectionHelpers.getField(renderer, "tiltEngine");
		AudioRecord recorder = ReflectionHelpers.getField(wind, "recorder");
		Thread reader = ReflectionHelpers.getField(wind, "thread");
		assertEquals(AudioRecord.RECORDSTATE_RECORDING, recorder.getRecordingState());
		// The recording ends on its own, as when another app takes the microphone.
		recorder.stop();
		controller.pause();
		// Pausing must release the AudioRecord, leaving it uninitialized, and end the reader
		// thread, even though recording had already stopped.
		assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.getState());
		assertFalse(reader.isAlive());
		controller.resume();
	}

	@Test
	public void withoutTargetsSaveShareAndWallpaperAreDisabled() {
		// No targets: of these buttons only 3D stays enabled.
		open();
		PreviewMenuDialog menu = menu();
		assertTrue(menu.findViewById(R.id.button_3D).isEnabled());
		assertFalse(menu.findViewById(R.id.button_save).isEnabled());
		assertFalse(menu.findViewById(R.id.button_share).isEnabled());
		assertFalse(menu.findViewById(R.id.button_set_as_wallpaper).isEnabled());
	}
}
