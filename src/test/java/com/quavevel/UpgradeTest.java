/*
 * Checks which features HomeActivity unlocks in each edition. The premium package has every listed
 * feature on, while a home whose package name reads as the free edition must offer an upgrade
 * instead. A locked feature either opens an offer dialog leading to a market page, or starts an
 * upgrade app for a result that then runs the blocked action. A last test checks that grants from
 * separate UpgradeManager instances build up in one cache file.
 */
package com.quavevel;

import static com.quavevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.quavevel.premium.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DeviceInfo;
import unnamed.LoginDialog;
import unnamed.ModelRect;
import unnamed.PersistentSettings;
import unnamed.UpgradeManager;

/** J15: feature gates and upgrades. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	/** Home of the free edition, whose share, 3D and wallpaper features need an upgrade. */
	public static class FreeHome extends HomeActivity {
		/**
		 * Only the package name changes, and that alone makes the home screen treat the share
		 * feature as locked.
		 */
		@Override
		public String getPackageName() {
			return "com.quavevel.free";
		}
	}

	@Before
	public void setUp() {
		device();
	}

	@Test
	public void premiumEnablesEveryGatedButton() {
		currentWobble(new ModelRect(10, 10, 40, 40));
		HomeActivity home = start(HomeActivity.class);
		// Each listed feature number must be both supported and enabled in the premium build.
		for (int feature : new int[] { 1, 2, 3, 4, 5, 6, 10, 11, 12, 13, 14, 16 }) {
			assertTrue("feature " + feature, home.getUpgradeManager().isSupported(feature) && home.getUpgradeManager().isEnabled(feature));
		}
		home.findViewById(R.id.button_load).performClick();
		assertEquals(LoadActivity.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.button_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertTrue(DeviceInfo.getInstance().isEnabled(6));
	}

	@Test
	public void freeEditionOffersTheUpgradeAndTheMarketPage() {
		currentWobble(new ModelRect(10, 10, 40, 40));
		FreeHome home = start(FreeHome.class);
		assertTrue(home.getUpgradeManager().isSupported(6));
		assertFalse(home.getUpgradeManager().isEnabled(6));

		home.findViewById(R.id.button_share).performClick();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.feature_share_title), shadowOf(offer).getTitle().toString());
		assertEquals(home.getString(R.string.feature_share_message), shadowOf(offer).getMessage().toString());

		// Later: still locked, the next click offers the upgrade again.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Declining leaves sharing locked, so no login dialog appears and the next click shows the
		// offer again.
		idle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		home.findViewById(R.id.button_share).performClick();
		offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent market = nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Accepting opens the market details page for the share upgrade package.
		assertEquals("market://details?id=com.quavevel.upgrade.share", market.getDataString());
	}

	@Test
	public void theUpgradeAppsResultRunsTheGatedAction() {
		ResolveInfo upgradeApp = new ResolveInfo();
		upgradeApp.activityInfo = new ActivityInfo();
		upgradeApp.activityInfo.packageName = "com.quavevel.upgrade";
		upgradeApp.activityInfo.name = "com.quavevel.upgrade.Share";
		// Registering an activity for the share upgrade action makes the click start it for a
		// result instead of showing the offer dialog.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent("com.quavevel.upgrade.SHARE"), upgradeApp);
		currentWobble(new ModelRect(10, 10, 40, 40));
		FreeHome home = start(FreeHome.class);

		home.findViewById(R.id.button_share).performClick();
		Intent upgrade = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("com.quavevel.upgrade.SHARE", upgrade.getAction());
		// The upgrade app is told which edition asked through the package extra.
		assertEquals("com.quavevel.free", upgrade.getStringExtra("package"));

		// Returning RESULT_OK to the home screen runs the share action that was blocked, which
		// opens the login dialog.
		shadowOf(home).receiveResult(upgrade, Activity.RESULT_OK, null);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof LoginDialog);
	}

	@Test
	public void theUpgradeAppKeepsTheFeaturesGrantedBefore() throws Exception {
		// A nanoTime suffix gives each run its own package and so its own settings file.
		String pkg = "com.quavevel.upgradetest" + System.nanoTime();
		File dir = new File("/data/data/" + pkg);
		try {
			// Two separate managers each enable one feature; a cache holding both 6 and 14 shows
			// that the second write keeps the first grant.
			new UpgradeManager(pkg).enableFeature(6);
			new UpgradeManager(pkg).enableFeature(14);
			PersistentSettings cache = new PersistentSettings("upgrade.cache");
			cache.loadFromPackage(pkg);
			assertEquals(new HashSet<>(Arrays.asList(6, 14)), cache.getIntSet("enabled"));
		} finally {
			// File.delete removes only empty directories, so the file goes first, then files, then
			// the package directory.
			new File(dir, "files/upgrade.cache").delete();
			new File(dir, "files").delete();
			dir.delete();
		}
	}
}
