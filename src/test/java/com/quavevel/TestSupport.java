/*
 * Shared setup and steps for the Robolectric tests. device() readies sensors, storage, executors
 * and the app's singletons, and start() and nextStarted() drive activities. idle() and await() run
 * the main looper, and currentWobble() puts a fresh wobble with the given targets in the manager
 * for a test to act on.
 */
package com.quavevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.quavevel.premium.R;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import unnamed.AdManager;
import unnamed.LoginDialog;
import unnamed.ModelRect;
import unnamed.StoredWobble;
import unnamed.ShareDialogManager;
import unnamed.WallpaperMode;
import unnamed.WobbleManager;

/**
 * What the tests share: a device with a mounted SD card and an accelerometer, tasks that run at
 * once, and a current wobble to work on.
 */
final class TestSupport {

	private TestSupport() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A device as the app expects one: SD card mounted, accelerometer present. */
	static void device() {
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// AsyncTasks then run on the calling thread as soon as they are executed, so their results
		// exist when the call returns; a test may swap in another executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The app's singletons outlive a test: each test starts with new ones. The wobble manager
		// is made while the card is out, so its start-up cleaning of unused photos, which runs on
		// a thread of its own, cannot race the photos a test makes.
		if (WobbleManager.isInstanceCreated()) {
			// Only an existing manager is released, so the getInstance call below builds a new
			// one.
			WobbleManager.getInstance(app()).releaseIfNotWallpaper(WallpaperMode.NORMAL);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		WobbleManager.getInstance(app());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShareDialogManager.reset();
		// Clearing these statics keeps one test's ad manager and splash state from reaching the
		// next.
		ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
		ReflectionHelpers.setStaticField(SplashActivity.class, "started", false);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible before it is
		// returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app(), type));
	}

	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// 500 passes with a 20 ms sleep each give the ten seconds; idle() runs first, so posted
		// work is done before each check, and time spent in idle() is not counted.
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached");
	}

	/** The stand-in servers on the port (0: a free one), with an account and two packs. */
	static StandInServer serve(int port) throws Exception {
		// Accounts and packs are added before start(), so they are in place for the first request.
		StandInServer server = new StandInServer(port);
		server.addAccount("me@example.com", "secret");
		server.addPack("flowers", "Flowers");
		server.addPack("cats", "Cats");
		server.start();
		return server;
	}

	/** Logs in to the account of serve() through the login dialog on screen. */
	static void logIn(String password) {
		LoginDialog login = (LoginDialog) ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.share_edit_login)).setText("me@example.com");
		((EditText) login.findViewById(R.id.share_edit_password)).setText(password);
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static Bitmap photo(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		return bitmap;
	}

	/** A new wobble on a photo, with the given targets, made the current one. */
	static StoredWobble currentWobble(ModelRect... targets) {
		WobbleManager manager = WobbleManager.getInstance(app());
		StoredWobble wobble = manager.createWobble(photo(240, 320));
		// Work the manager posts while creating the wobble is run before the models are set.
		idle();
		// Arrays.asList is fixed size, so its contents are copied into an ArrayList that the
		// wobble can change.
		wobble.setModels(new java.util.ArrayList(Arrays.asList(targets)));
		manager.setCurrentWobble(wobble);
		return wobble;
	}
}
