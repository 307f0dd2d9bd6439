package com.quavevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavevel.premium.R;

import java.time.Duration;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;
import unnamed.ServerSetting;

/**
 * The start: launches the launcher activity of the manifest under Robolectric, as Android does,
 * with the stand-in servers of stubs/server running, and prints the screen it shows. Run it with
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Starts the stand-in servers, then the launcher activity that the manifest names, on a device
	 * with its SD card mounted, and shows the start screen once its splash is over and its packs
	 * and ads are in.
	 */
	@Test
	public void show() throws Exception {
		StandInServer server = TestSupport.serve(0);
		// The address must be in the property before the activity starts, since the app reads the
		// setting from there.
		System.setProperty(ServerSetting.PROPERTY, server.address());
		TestSupport.device();
		// Background AsyncTasks run on real threads, so network loads go on while this thread
		// polls.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());

		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The ads and the pack icons come in the background; the icons after a pause of 3 s.
		for (int i = 0; i < 300 && !loaded(activity); i++) {
			TestSupport.idle();
			Thread.sleep(20);
		}
		StringBuilder out = new StringBuilder("Screen of " + activity.getClass().getName() + "\n");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "", out);
		System.out.println(out);
		server.stop();
	}

	private static boolean loaded(Activity start) {
		// Any pack without an icon drawable means not yet loaded. An empty gallery passes this
		// loop, leaving only the ad text to decide.
		ViewGroup gallery = (ViewGroup) start.findViewById(R.id.gallery_packs);
		for (int i = 0; i < gallery.getChildCount(); i++) {
			if (((ImageView) gallery.getChildAt(i).findViewById(R.id.pack_icon)).getDrawable() == null) {
				return false;
			}
		}
		return ((TextView) start.findViewById(R.id.ad_txt_2)).getText().length() > 0;
	}

	static void print(View view, String indent, StringBuilder out) {
		out.append(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				// Uses the resource entry name when the id has one; otherwise the raw number is
				// printed.
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (Resources.NotFoundException e) {
				out.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			out.append(" (image)");
		}
		if (view instanceof CompoundButton) {
			out.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
		}
		// isShown is false whenever the view or any parent is not visible. A line reads, for
		// example, "TextView #ad_txt_2 "..." visible".
		out.append(view.isShown() ? " visible" : " hidden").append(view.isEnabled() ? "" : " disabled").append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level down adds two spaces of indent.
				print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
			}
		}
	}
}
