package com.quavevel;

import static com.quavevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavevel.packs.WebActivity;
import com.quavevel.premium.R;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import unnamed.AdIcon;
import unnamed.AdIconManager;
import unnamed.AdManager;
import unnamed.CachingPackAdapter;
import unnamed.DownloadThread;
import unnamed.LoginDialog;
import unnamed.PackDescription;
import unnamed.ProgressListener;
import unnamed.ServerSetting;
import unnamed.WobbleStorage;

/** J1 start screen, J16 packs, J17 ads, with the stand-in pack and ad servers. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static StandInServer server;
	/**
	 * Kept so the server can be restarted on the same port, which keeps the address in the
	 * ServerSetting property valid.
	 */
	private static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		server = serve(0);
		port = server.port();
		System.setProperty(ServerSetting.PROPERTY, server.address());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		device();
		// Every test starts with ad id 1 on the server; the ad id test later moves it to 2.
		server.setAdId("1");
		// The pack icons and lists load in the background, side by side, as on the devices the app
		// was written for.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
	}

	/** The launcher from the manifest, past its splash, with its pack list in the gallery. */
	private static ActivityController<SplashActivity> launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		String launcher = app().getPackageManager().resolveActivity(main, 0).activityInfo.name;
		assertEquals(SplashActivity.class.getName(), launcher);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, main).setup();
		assertNotNull(controller.get().findViewById(R.id.splash_imageView));
		// 1600 ms of main-looper time take the screen past its splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		await(() -> gallery(controller.get()).getAdapter() != null);
		return controller;
	}

	private static Gallery gallery(Activity start) {
		return (Gallery) start.findViewById(R.id.gallery_packs);
	}

	private static int position(Activity start, String title) {
		for (int i = 0; i < gallery(start).getAdapter().getCount(); i++) {
			// Looks a pack up by title; an unknown title fails the test instead of giving -1.
			if (((PackDescription) gallery(start).getAdapter().getItem(i)).getTitle().equals(title)) {
				return i;
			}
		}
		throw new AssertionError("no pack " + title);
	}

	private static void tap(Activity start, String title) {
		int position = position(start, title);
		// Clicks with a null view, passing the position as the id too.
		gallery(start).performItemClick(null, position, position);
		idle();
	}


	private static Intent awaitStarted(Class<?> type) throws Exception {
		Intent[] found = new Intent[1];
		await(() -> {
			// Drains the queue of started activities until a match turns up, dropping other
			// intents on the way; await repeats this until one appears. The one-element array lets
			// the lambda set the result.
			for (Intent next = nextStarted(); next != null && found[0] == null; next = nextStarted()) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
					found[0] = next;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void startScreenShowsThePacksAndTheAdsThenGoesHome() throws Exception {
		SplashActivity start = launch().get();
		assertEquals(2, gallery(start).getAdapter().getCount());
		View flowers = gallery(start).getAdapter().getView(position(start, "Flowers"), null, gallery(start));
		await(() -> ((ImageView) flowers.findViewById(R.id.pack_icon)).getDrawable() != null);
		// An invisible mark means Flowers is not bought.
		assertEquals(View.INVISIBLE, flowers.findViewById(R.id.pack_mark).getVisibility());

		File splash = new File(WobbleStorage.getExternalDataDir(app()), "splash");
		// Both ad files named in AdManager.FILE_NAMES must be written to the splash folder before
		// the texts are checked.
		await(() -> new File(splash, AdManager.FILE_NAMES[0]).length() > 0 && new File(splash, AdManager.FILE_NAMES[1]).length() > 0);
		TextView text = (TextView) start.findViewById(R.id.ad_txt_2);
		await(() -> text.getText().length() > 0);
		// The first text comes from ad set 1, the id set in setUp.
		assertTrue(((TextView) start.findViewById(R.id.ad_txt_1)).getText().toString().endsWith("of ad set 1"));
		assertNotNull(((ImageView) start.findViewById(R.id.ad_img_1)).getDrawable());
		assertNotNull(((ImageView) start.findViewById(R.id.ad_img_2)).getDrawable());

		start.findViewById(R.id.button_start).performClick();
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void aReusedPackViewShowsTheIconOfItsNewPack() throws Exception {
		SplashActivity start = launch().get();
		CachingPackAdapter packs = (CachingPackAdapter) gallery(start).getAdapter();
		List<Runnable> loads = new ArrayList<>();
		// From here on, AsyncTasks are queued in loads instead of run, so the test decides the
		// order they finish in.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		// With the cache cleared, both getView calls below must start a load.
		packs.getCache().clear();
		View view = packs.getView(position(start, "Flowers"), null, gallery(start));
		// Reuses the Flowers view for Cats, as a recycling list would: load 0 is for Flowers, load
		// 1 for Cats.
		packs.getView(position(start, "Cats"), view, gallery(start));
		// Loads side by side may end in any order: here the newer one ends first.
		loads.get(1).run();
		loads.get(0).run();
		idle();
		BitmapDrawable icon = (BitmapDrawable) ((ImageView) view.findViewById(R.id.pack_icon)).getDrawable();
		// Each queued runnable is a Future yielding the bitmap. The view must show the Cats bitmap
		// even though the Flowers load finished last.
		assertSame(((Future<?>) loads.get(1)).get(), icon.getBitmap());
	}

	@Test
	public void packsAskForTheLoginThenOpenTheBuyOrThePackPage() throws Exception {
		ActivityController<SplashActivity> controller = launch();
		SplashActivity start = controller.get();
		tap(start, "Flowers");
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		// A wrong password shows the failure toast and keeps the login dialog open.
		logIn("wrong");
		await(() -> start.getString(R.string.start_auth_falied_messsage).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		logIn("secret");
		// The right login leads to a view intent for the buy page of the flowers pack.
		await(() -> {
			Intent next = nextStarted();
			return next != null && Intent.ACTION_VIEW.equals(next.getAction())
					&& next.getDataString().startsWith("http://" + server.address() + "/pack/buy?pack_id=flowers");
		});

		// Bought on the server; the next start logs in with the saved login and shows it marked.
		server.markBought("me@example.com", "cats");
		// A full teardown before relaunching, so the second launch is a fresh start.
		controller.pause().stop().destroy();
		SplashActivity again = launch().get();
		// The cached list comes first; the server's list for the user follows.
		await(() -> ((PackDescription) gallery(again).getAdapter().getItem(position(again, "Cats"))).isPaid());
		View cats = gallery(again).getAdapter().getView(position(again, "Cats"), null, gallery(again));
		assertEquals(View.VISIBLE, cats.findViewById(R.id.pack_mark).getVisibility());
		tap(again, "Cats");
		// A bought pack opens WebActivity with the show page and its pack id instead of the buy
		// page.
		Intent page = awaitStarted(WebActivity.class);
		assertEquals("http://" + server.address() + "/pack/show/", page.getStringExtra(WebActivity.EXTRA_URL));
		assertEquals("cats", page.getStringExtra(WebActivity.EXTRA_PACK_ID));
		WebActivity web = start(WebActivity.class, page);
		// The WebView is the first child of the content view, and its client must be a
		// PackWebViewClient.
		android.webkit.WebView view = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(view).getWebViewClient() instanceof unnamed.PackWebViewClient);
	}

	@Test
	public void withTheServersDownTheStartScreenStillWorks() throws Exception {
		// A first launch with the server up fills the pack cache that the launch without the
		// server then reads.
		launch().pause().stop().destroy();
		server.stop();
		try {
			SplashActivity start = launch().get();
			await(() -> start.getString(R.string.unable_fetch_packs_error).equals(ShadowToast.getTextOfLatestToast()));

			// The list came from the cache: logging in meets the connection error, retry logs in again.
			tap(start, "Flowers");
			logIn("secret");
			await(() -> start.getString(R.string.connection_error)
					.equals(String.valueOf(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
			// Restarted on the same port before the retry, so the address in the property answers
			// again.
			server = serve(port);
			((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			await(() -> {
				Intent next = nextStarted();
				return next != null && next.getDataString() != null && next.getDataString().contains("/pack/buy?pack_id=flowers");
			});

			start.findViewById(R.id.button_start).performClick();
			assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		} finally {
			if (server == null) {
				server = serve(port);
			}
		}
	}

	@Test
	public void anAdWithTheLastIdIsNotFetchedAgain() throws Exception {
		File splash = new File(WobbleStorage.getExternalDataDir(app()), "splash");
		File banner = new File(splash, AdManager.FILE_NAMES[1]);
		// Waits for the banner and for the downloader thread to end, then deletes the banner.
		launch().pause().stop().destroy();
		await(() -> banner.length() > 0 && !downloading());
		banner.delete();

		// The ad id is still 1, so this start must not download again, and the deleted banner
		// stays missing.
		launch();
		await(() -> !downloading());
		assertFalse(banner.exists());

		// A new ad id makes the next start fetch the banner again.
		server.setAdId("2");
		launch();
		await(() -> banner.length() > 0);
	}

	@Test
	public void anAdListLeftWithOneIconIsClearedAtTheNextStart() throws Exception {
		// Clearing the singleton makes getInstance build a fresh one with nothing loaded.
		ReflectionHelpers.setStaticField(AdIconManager.class, "instance", null);
		File ads = new File(WobbleStorage.getExternalDataDir(app()), AdIconManager.ADS_DIR);
		ads.mkdirs();
		File icon = new File(ads, "icon1.png");
		icon.createNewFile();
		// Only slot 0 gets an icon, so the saved list holds a single icon.
		AdIconManager.getInstance().setIcon(new AdIcon(icon, "Ad 1", "icon1"), 0);
		AdIconManager.getInstance().saveIcons(app());
		File list = new File(WobbleStorage.getExternalDataDir(app()), AdIconManager.ADS_XML_PATH);
		assertTrue(list.exists());

		ReflectionHelpers.setStaticField(AdIconManager.class, "instance", null);
		// Loading a list with a single icon deletes both the list file and that icon's file.
		AdIconManager.getInstance().loadIcons(app());
		assertFalse(list.exists());
		assertFalse(icon.exists());
	}

	@Test
	public void anAdOfUnknownLengthIsDownloadedWhole() throws Exception {
		byte[] half = new byte[3000];
		// A local HTTP server on a free port.
		HttpServer streaming = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		streaming.createContext("/", exchange -> {
			// No length: the answer comes in chunks, one per flush.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(half);
				// The flush splits the 3000 + 3000 bytes across the chunks.
				body.flush();
				body.write(half);
			}
		});
		streaming.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<Double> progress = new ArrayList<>();
		DownloadThread download = new DownloadThread("http://127.0.0.1:" + streaming.getAddress().getPort() + "/ad.png", out);
		download.setProgressListener(new ProgressListener() {
			public void onProgress(double done) {
				progress.add(done);
			}

			public void onFinished() {
			}
		});
		download.start();
		download.join();
		streaming.stop(0);
		// Both halves must arrive, 2 × 3000 = 6000 bytes, even with no length given, and no
		// reported progress value may be negative.
		assertEquals(6000, out.size());
		assertTrue(progress.stream().allMatch(done -> done >= 0));
	}

	private static boolean downloading() {
		// Reads AdManager's private downloader thread; it counts as downloading while that thread
		// is alive.
		Thread downloader = ReflectionHelpers.getField(AdManager.getInstance(app()), "downloader");
		return downloader.isAlive();
	}
}
