package com.quavevel;

import static com.quavevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.quavevel.premium.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.LoginDialog;
import unnamed.ModelRect;
import unnamed.ServerSetting;
import unnamed.WobbleClient;
import unnamed.WobbleManager;
import unnamed.WobbleSnapshot;
import unnamed.WobbleStorage;

/** J13 sharing, J14 opening a shared link, with the stand-in share service. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Reassigned when a test restarts the service.
	 */
	private static StandInServer server;

	/** The setting is read once, as on a device: the stand-in keeps its port for the whole class. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port.
		server = serve(0);
		System.setProperty(ServerSetting.PROPERTY, server.address());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		device();
	}


	@Test
	public void shareLogsInUploadsAndSendsTheLink() throws Exception {
		// Ids left on the server by earlier tests are set aside, so only this test's upload is
		// counted.
		Set<String> before = new HashSet<>(server.sharedIds());
		currentWobble(new ModelRect(10, 20, 40, 40), new ModelRect(100, 120, 30, 30));
		HomeActivity home = start(HomeActivity.class);
		home.findViewById(R.id.button_share).performClick();
		// A wrong password shows the auth error toast and leaves the login dialog up.
		logIn("wrong");
		assertEquals(home.getString(R.string.wobble_auth_error), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

		logIn("secret");
		describe("My cat");

		Set<String> ids = new HashSet<>(server.sharedIds());
		ids.removeAll(before);
		assertEquals(1, ids.size());
		String id = ids.iterator().next();
		Map<String, byte[]> files = server.sharedWobble(id);
		// The upload holds name.xml, desc.xml, photo.png and icon.png; name.xml must carry the
		// typed description and the share prefix.
		String name = new String(files.get("name.xml"), StandardCharsets.UTF_8);
		assertTrue(name.contains("My cat"));
		assertTrue(name.contains(WobbleSnapshot.PREFIX_SHARE));
		assertTrue(new String(files.get("desc.xml"), StandardCharsets.UTF_8).contains("<real>100</real>"));
		assertTrue(files.get("photo.png").length > 0 && files.get("icon.png").length > 0);

		// The shared wobble is also stored on the device under a name starting with the share
		// prefix.
		String saved = WobbleManager.getInstance(app()).getCurrent().getId();
		assertTrue(WobbleManager.getInstance(app()).readName(saved).startsWith(WobbleSnapshot.PREFIX_SHARE));
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(" wobble://" + server.address() + "/" + id + "_links.xml"));

		// A second wobble, shared from the preview on the same login and client.
		currentWobble(new ModelRect(50, 60, 20, 20));
		// No logIn here: the earlier login is reused, so the description dialog comes up at once.
		ActivityController<PreviewActivity> controller = shareFromPreview();
		describe("My dog");
		ids = new HashSet<>(server.sharedIds());
		ids.removeAll(before);
		// Removing the first upload leaves the second one as the only new id.
		ids.remove(id);
		assertEquals(1, ids.size());
		mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(" wobble://" + server.address() + "/" + ids.iterator().next() + "_links.xml"));
		controller.pause();
	}

	@Test
	public void thePreviewSharesToo() {
		currentWobble(new ModelRect(10, 20, 40, 40));
		ActivityController<PreviewActivity> controller = shareFromPreview();
		logIn("secret");
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.description_edit));
		controller.pause();
	}

	/** Opens the preview of the current wobble and its menu's share button. */
	private static ActivityController<PreviewActivity> shareFromPreview() {
		ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
		controller.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_share).performClick();
		// The controller is returned so the caller can pause the preview when done.
		return controller;
	}

	/** Describes the wobble in the description dialog on screen and uploads it. */
	private static void describe(String text) {
		AlertDialog description = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) description.findViewById(R.id.description_edit)).setText(text);
		description.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void serviceDownShowsTheConnectionErrorAndRetryTriesAgain() throws Exception {
		currentWobble(new ModelRect(10, 20, 40, 40));
		HomeActivity home = start(HomeActivity.class);
		// With the server stopped before the click, logging in ends in the connection error
		// dialog.
		server.stop();
		home.findViewById(R.id.button_share).performClick();
		logIn("secret");
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.connection_error), shadowOf(error).getMessage().toString());

		// Restarted on the same port so the address in the property answers again; the positive
		// button then retries and reaches the description dialog.
		server = serve(server.port());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.description_edit));
	}

	@Test
	public void signUpOpensTheSignUpPageOnTheServer() {
		currentWobble(new ModelRect(10, 20, 40, 40));
		HomeActivity home = start(HomeActivity.class);
		home.findViewById(R.id.button_share).performClick();
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button3).performClick();
		idle();
		Intent signUp = nextStarted();
		assertEquals(Intent.ACTION_VIEW, signUp.getAction());
		assertEquals("http://" + server.address() + "/auth/signup", signUp.getDataString());
	}

	private DownloaderActivity open(String link) {
		DownloaderActivity downloader = start(DownloaderActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		// Window focus is reported by hand, and 1600 ms of main-looper time run, before the
		// outcome is read.
		downloader.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return downloader;
	}

	@Test
	public void aSharedLinkOpensTheWobbleInThePreview() throws Exception {
		currentWobble(new ModelRect(10, 20, 40, 40), new ModelRect(100, 120, 30, 30));
		WobbleManager.getInstance(app()).getCurrent().setName("Shared cat");
		WobbleClient client = new WobbleClient(app(), "http://" + server.address() + "/upload");
		client.setUserEmail("me@example.com");
		client.setUserPassword("secret");
		// uploadFiles returns the link of the uploaded wobble.
		String link = client.uploadFiles(WobbleManager.getInstance(app()).exportStreams());
		device();

		DownloaderActivity downloader = open(link);
		assertEquals(downloader.getString(R.string.wobble_loaded), ShadowToast.getTextOfLatestToast());
		assertEquals(PreviewActivity.class.getName(), nextStarted().getComponent().getClassName());
		WobbleSnapshot current = WobbleManager.getInstance(app()).getCurrent();
		assertEquals("Shared cat", current.getName());
		assertEquals(2, current.getModels().size());
		// The loaded bitmap must be as wide as the downloader's visible width.
		assertEquals(downloader.getVisibleWidth(), current.getFullBitmap().getWidth());
	}

	@Test
	public void aLinkToAnUnknownWobbleFailsAndLeavesNoFiles() throws Exception {
		// An id the server never stored.
		DownloaderActivity downloader = open("wobble://" + server.address() + "/0123456789abcdef_links.xml");
		assertEquals(downloader.getString(R.string.wobble_loading_error), ShadowToast.getTextOfLatestToast());
		assertTrue(downloader.isFinishing());
		// No regular file may be left in the data directory after the failed download.
		File[] left = WobbleStorage.getExternalDataDir(app()).listFiles(File::isFile);
		assertEquals(0, left.length);
	}
}
