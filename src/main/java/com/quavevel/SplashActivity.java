/*
 * Shows the theme's splash layout, then posts run after SPLASH_MS. run swaps in the start layout,
 * creates the pack store with this activity as its AuthCallback, and starts the ads. The static
 * started flag ties run and checkStarted together: checkStarted fetches ads only while run has not
 * marked the process as started. onAuth moves from the UI thread to a worker thread and back
 * before it opens the pack page.
 */
package com.quavevel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quavevel.packs.WebActivity;
import com.quavevel.premium.R;

import unnamed.AdManager;
import unnamed.AuthCallback;
import unnamed.PackStore;
import unnamed.PackVerifier;
import unnamed.ThemeAttrs;

/**
 * Start screen: the theme's splash layout first, then the pack gallery from the pack store, the
 * ads and the start button, which goes on to Home.
 */
public class SplashActivity extends WActivity implements AuthCallback, View.OnClickListener, Runnable {

	private static final int SPLASH_MS = 1500;
	/**
	 * Static, so it outlives this activity and holds for the rest of the process.
	 */
	private static boolean started;
	private PackStore packStore;

	/**
	 * An app entered through a link skips this screen: the ads it would fetch are fetched here.
	 */
	public static void checkStarted(Activity activity) {
		if (!started) {
			started = true;
			AdManager.getInstance(activity).fetchAds();
		}
	}

	/**
	 * The pack was verified as bought: its page opens with the pack id posted to it. The page's
	 * address comes from the server, off the UI thread.
	 */
	@Override
	public void onAuth(PackStore store, final String verifyUrl) {
		new Thread(new Runnable() {
			public void run() {
				// The server call runs on the worker thread; when it returns a null url, no page
				// opens.
				final String url = new PackVerifier().fetchImagePackUrl(verifyUrl);
				if (url != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							Intent intent = new Intent(SplashActivity.this, WebActivity.class);
							intent.putExtra(WebActivity.EXTRA_URL, url);
							// The pack id is read from the pack_id query parameter of the verify
							// url.
							intent.putExtra(WebActivity.EXTRA_PACK_ID, Uri.parse(verifyUrl).getQueryParameter("pack_id"));
							startTrusted(intent);
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onClick(View view) {
		navigateTo(R.id.menu_home);
	}

	/**
	 * After the splash: the start layout, its pack gallery and the ads.
	 */
	@Override
	public void run() {
		// The delayed post still fires after the user has left, so a finishing screen skips the
		// layout swap.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.start);
		findViewById(R.id.button_start).setOnClickListener(this);
		packStore = new PackStore(this, this);
		getDialogManager().addFrom(packStore);
		packStore.showProgress();
		started = true;
		getAdManager().start(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TypedArray attrs = obtainStyledAttributes(ThemeAttrs.Theme);
		// The layout id comes from the theme's splash attribute, and the array is recycled once it
		// has been read.
		setContentView(attrs.getResourceId(ThemeAttrs.Theme_splash_layout, 0));
		attrs.recycle();
		// The Handler is made on the UI thread in onCreate, so run executes on that thread 1500 ms
		// later.
		new Handler().postDelayed(this, SPLASH_MS);
	}

	/**
	 * The login typed into the pack store's dialog is kept for the next start.
	 */
	@Override
	protected void onPause() {
		// packStore stays null until run has executed, so a pause during the splash has nothing to
		// dismiss.
		if (packStore != null) {
			packStore.dismiss();
		}
		super.onPause();
	}
}
