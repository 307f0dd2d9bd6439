/*
 * A process-wide singleton built on the application context. fetchAds starts a SplashDownloader
 * with this object as its progress listener, and onFinished stores a fetched ad's name as the last
 * id. start also loads the saved icons and starts the icon load task, whose progress goes to a
 * LoadCallback on this manager. icons and target are package-private state, and displayIcons
 * expects icons to hold at least two entries.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavevel.premium.R;

import java.io.File;
import java.io.IOException;

/**
 * Fetches the ads of the ad server: the splash and banner ads into the splash folder (an ad whose
 * id is the last one fetched is skipped), and the two ad icons, which it shows in the ad views of
 * the start screen.
 */
public class AdManager implements ProgressListener {
	/** One file per ad, in the order of SplashDownloader's urls: splash, banner. */
	public static final String[] FILE_NAMES = { "splash.png", "banner.png" };
	private static final String SERVER_URL = ServerSetting.apply("http://ads.example/ads");
	private static final String ICONS_QUERY = "?appname=Wobble&type=icons";
	private static final String LAST_ID_KEY = "last_ad_id";

	private static AdManager instance;

	final AdIconManager iconManager = AdIconManager.getInstance();
	AdIcon[] icons;
	Activity target;
	private final Context context;
	private SplashDownloader downloader;

	private AdManager(Context context) {
		// Keeps the application context, so the singleton holds no reference to an activity.
		this.context = context.getApplicationContext();
	}

	public static AdManager getInstance(Context context) {
		// Lazy and unsynchronized, so the first caller's context is the one kept.
		if (instance == null) {
			instance = new AdManager(context);
		}
		return instance;
	}

	public String getLastId() {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(LAST_ID_KEY, "");
	}

	/**
	 * Fetches the splash and banner ads. Ads live on the SD card, so nothing is fetched without it.
	 */
	public void fetchAds() {
		// Without mounted external storage nothing is fetched; otherwise the splash folder is made
		// first and the downloader starts with this manager listening.
		if (WobbleStorage.isExternalStorageMounted()) {
			new File(WobbleStorage.getExternalDataDir(context), "splash").mkdirs();
			downloader = new SplashDownloader(context, SERVER_URL);
			downloader.setProgressListener(this);
			downloader.start();
		}
	}

	/**
	 * Fetches the ads and the ad icons; the icons show in the target's ad views once both are there.
	 */
	public void start(Activity target) {
		// target is stored before any fetching starts.
		this.target = target;
		fetchAds();
		if (WobbleStorage.isExternalStorageMounted()) {
			iconManager.loadIcons(context);
			iconManager.startLoading(context, SERVER_URL + ICONS_QUERY);
			iconManager.getLoadTask().setProgressListener(new LoadCallback(this));
		}
	}

	@Override
	public void onProgress(double completionState) {
	}

	/**
	 * The splash downloader is done: unless a download failed, the ids of the ads it fetched become
	 * the last id.
	 */
	@Override
	public void onFinished() {
		// A failed download leaves the stored last id unchanged.
		if (downloader.hasFailed()) {
			return;
		}
		// Each non-null ad overwrites the same key, so the last non-null ad keeps it; splash then
		// banner stores the banner's name.
		for (AdIcon ad : downloader.getAds()) {
			if (ad != null) {
				PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_ID_KEY, ad.getName()).commit();
			}
		}
	}

	void displayIcons(final Activity target) throws IOException {
		// Both bitmaps are decoded on the calling thread before anything is shown, so if either
		// icon fails, neither one shows.
		final Bitmap first = BitmapUtils.loadBitmap(icons[0].getFile());
		final Bitmap second = BitmapUtils.loadBitmap(icons[1].getFile());
		if (first == null || second == null) {
			throw new IOException("ad icon can't be decoded");
		}
		// Views may only change on the UI thread, so the update is posted there.
		target.runOnUiThread(new Runnable() {
			public void run() {
				((ImageView) target.findViewById(R.id.ad_img_1)).setImageBitmap(first);
				((TextView) target.findViewById(R.id.ad_txt_1)).setText(icons[0].getDescription());
				((ImageView) target.findViewById(R.id.ad_img_2)).setImageBitmap(second);
				((TextView) target.findViewById(R.id.ad_txt_2)).setText(icons[1].getDescription());
			}
		});
	}
}
