/*
 * Exercises the live wallpaper service and its settings screen. An engine is taken from
 * LiveWallpaperService and given a wallpaper-engine wrapper so it counts as a home-screen engine.
 * It is then fed visibility, surface, offset, touch and command calls, while its WobbleRenderer
 * and render thread are read by reflection. The settings tests follow the chooser, edit and
 * sliding preferences to the activities and stored values they lead to.
 */
package com.quavevel;

import static com.quavevel.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.quavevel.jni.JNIWrapper;
import com.quavevel.premium.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;
import unnamed.LiveWallpaperEngine;
import unnamed.ModelRect;
import unnamed.SaveType;
import unnamed.WobbleManager;
import unnamed.WobbleRenderer;

/** J11: the live wallpaper and its settings. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	@Before
	public void setUp() {
		device();
	}

	/** The engine as the system gives it to the home screen (not a preview). */
	private static LiveWallpaperEngine engine(LiveWallpaperService service) throws Exception {
		LiveWallpaperEngine engine = (LiveWallpaperEngine) service.onCreateEngine();
		Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Class<?> wrapper = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
		// allocateInstance makes the wrapper object without running its constructor, so none of
		// that constructor's arguments are needed to give the engine a non-null mIWallpaperEngine.
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", ((Unsafe) theUnsafe.get(null)).allocateInstance(wrapper));
		return engine;
	}

	@Test
	public void visibleEngineRendersTheWallpaperWobble() throws Exception {
		LiveWallpaperEngine engine = engine(Robolectric.buildService(LiveWallpaperService.class).create().get());
		// The renderer is read from the engine's controller field so the test can see whether it
		// is active and which wobble it shows.
		WobbleRenderer renderer = ReflectionHelpers.getField(engine, "controller");
		engine.onVisibilityChanged(true);
		assertTrue(renderer.isActive());
		// With no wallpaper chosen yet, the renderer shows the wobble whose id is NO_PHOTO_ID.
		assertEquals(WobbleManager.NO_PHOTO_ID, renderer.getWobbleManager().getCurrent().getId());
		engine.onVisibilityChanged(false);
		assertFalse(renderer.isActive());

		currentWobble(new ModelRect(10, 20, 40, 40));
		String chosen = WobbleManager.getInstance(app()).saveCurrent(SaveType.Normal);
		// Once a save is made the wallpaper, the next time the engine becomes visible the renderer
		// shows it, with its one model.
		WobbleManager.getInstance(app()).setWallpaper(chosen);
		engine.onVisibilityChanged(true);
		assertTrue(renderer.isActive());
		assertEquals(WobbleManager.getInstance(app()).getWallpaperId(), renderer.getWobbleManager().getCurrent().getId());
		assertEquals(1, renderer.getWobbleManager().getCurrent().getModels().size());
		engine.onVisibilityChanged(false);
	}

	@Test
	public void aNewSurfaceAfterTheOldOneIsGoneWaitsForTheNextRenderThread() throws Exception {
		LiveWallpaperEngine engine = engine(Robolectric.buildService(LiveWallpaperService.class).create().get());
		engine.onVisibilityChanged(true);
		// What the ready renderer does on a wallpaper the system shows.
		engine.resumeRendering();
		engine.onSurfaceDestroyed(null);
		// Destroying the surface clears the render thread; after a new surface and a
		// hide-then-show, the engine holds a thread again.
		assertNull(ReflectionHelpers.getField(engine, "renderThread"));
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, 0, 480, 800);
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		assertNotNull(ReflectionHelpers.getField(engine, "renderThread"));
		engine.onVisibilityChanged(false);
	}

	@Test
	public void theServiceStopsBeforeItMadeAnEngine() {
		// The service is destroyed without onCreateEngine ever being called; the test passes if
		// that throws nothing.
		Robolectric.buildService(LiveWallpaperService.class).create().destroy();
	}

	@Test
	public void offsetChangeWithSlidingMovesTheWallpaper() throws Exception {
		WallpaperSettings.setSlidingEnabled(app(), true);
		ServiceController<LiveWallpaperService> service = Robolectric.buildService(LiveWallpaperService.class).create();
		LiveWallpaperEngine engine = engine(service.get());
		WobbleRenderer renderer = ReflectionHelpers.getField(engine, "controller");
		final List<Float> offsets = new ArrayList<>();
		final List<String> calls = new ArrayList<>();
		// The recorder logs setOffset values and still passes them to JNIWrapper, while jiggle and
		// onTouchDown are only logged and never reach JNIWrapper's own code.
		JNIWrapper recorder = new JNIWrapper(app()) {
			@Override
			public synchronized void setOffset(float xOff, float yOff) {
				offsets.add(xOff);
				super.setOffset(xOff, yOff);
			}

			@Override
			public void jiggle(float strength, float decay) {
				calls.add("jiggle");
			}

			@Override
			public void onTouchDown(int pointerId, float x, float y) {
				calls.add("down " + x);
			}
		};
		// Both the renderer's bridge and its touch detector's target are replaced, so offsets,
		// jiggles and touches all reach the recorder.
		ReflectionHelpers.setField(renderer, "jniBridge", recorder);
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(renderer, "touchDetector"), "setTarget",
				ReflectionHelpers.ClassParameter.from(unnamed.TouchListener.class, recorder));
		engine.onVisibilityChanged(true);
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		// An x offset of 0.25 arrives at setOffset as 0.75, as the last recorded value shows.
		assertEquals(0.75f, offsets.get(offsets.size() - 1), 0.001);

		// Touches (with no view) and a drop on the home screen reach the renderer too.
		engine.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 30, 40, 0));
		engine.onCommand("android.home.drop", 0, 0, 0, null, false);
		// The touch at x = 30 comes first, then the home-screen drop gives a jiggle.
		assertEquals(List.of("down 30.0", "jiggle"), calls);
		service.destroy();
		// Destroying the service leaves the renderer inactive.
		assertFalse(renderer.isActive());
	}

	@Test
	public void settingsSelectEditAndSlide() throws Exception {
		WallpaperSettings settings = start(WallpaperSettings.class);
		Preference select = settings.findPreference(settings.getString(R.string.pref_selected_wobble_key));
		select.getOnPreferenceClickListener().onPreferenceClick(select);
		// The select preference's click started the list for a result in wallpaper-select mode.
		Intent list = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(LoadActivity.ACTION_WALLPAPER_SELECT, list.getAction());

		// In select mode a tap makes the wobble the wallpaper and goes back.
		currentWobble(new ModelRect(10, 20, 40, 40));
		String chosen = WobbleManager.getInstance(app()).saveCurrent(SaveType.Normal);
		LoadActivity chooser = start(LoadActivity.class, list);
		((android.widget.ListView) chooser.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		idle();
		assertEquals(chosen, WobbleManager.getInstance(app()).getUsedWallpaperId());
		assertTrue(chooser.isFinishing());

		Preference edit = settings.findPreference(settings.getString(R.string.pref_edit_wobble_key));
		// This settings screen was built before any wallpaper was set and keeps its disabled edit
		// item; a new screen enables it.
		assertFalse(edit.isEnabled());
		settings = start(WallpaperSettings.class);
		edit = settings.findPreference(settings.getString(R.string.pref_edit_wobble_key));
		assertTrue(edit.isEnabled());
		edit.getOnPreferenceClickListener().onPreferenceClick(edit);
		Intent setup = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(PreviewActivity.class.getName(), setup.getComponent().getClassName());
		// Editing opens the preview screen with the wallpaper setup action.
		assertEquals(WActivity.setupWallpaperAction, setup.getAction());

		CheckBoxPreference sliding = (CheckBoxPreference) settings.findPreference(settings.getString(R.string.pref_sliding_effect_key));
		// setChecked alone does not run the click listener, so the test calls the listener after
		// checking the box, as a tap would do both.
		sliding.setChecked(true);
		sliding.getOnPreferenceClickListener().onPreferenceClick(sliding);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(WallpaperSettings.slidingSettingKey, false));

		// Results and dialogs the screen does not know of are left alone, as Android's own do.
		settings.onActivityResult(42, android.app.Activity.RESULT_OK, null);
		assertNull(settings.onCreateDialog(42));
	}
}
