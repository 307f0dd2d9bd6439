package com.quavevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: launches the launcher activity of the manifest under Robolectric, as Android does,
 * and prints the screen it shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Starts the launcher activity that the manifest names, with the SD card mounted. */
	static Activity launch() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, main).setup().get();
	}

	@Test
	public void show() throws Exception {
		Activity activity = launch();
		StringBuilder out = new StringBuilder("Screen of " + activity.getClass().getName() + "\n");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "", out);
		System.out.println(out);
	}

	static void print(View view, String indent, StringBuilder out) {
		out.append(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (Resources.NotFoundException e) {
				out.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof CompoundButton) {
			out.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
		}
		out.append(view.isShown() ? " visible" : " hidden").append(view.isEnabled() ? "" : " disabled").append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
			}
		}
	}
}
