/*
 * Handles a gated download entry point. onCreate builds a SelectableItem from the upgrade manager
 * for feature 6, with this activity as its ActionCallbacks, and calls select on it the first time
 * the window gains focus. onFeatureDenied closes the screen. onFeatureGranted shows a progress
 * dialog and, for intents whose data uses the wobble scheme, posts a DownloadRunnable after
 * DELAY_MS. Static accessors expose the dialog and the load task to code outside the class.
 */
package com.quavevel;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.quavevel.premium.R;

import java.util.logging.Logger;

import unnamed.ActionCallbacks;
import unnamed.DownloadRunnable;
import unnamed.SelectableItem;
import unnamed.WobbleLoadTask;

public class DownloaderActivity extends WActivity implements ActionCallbacks {

	private static final Logger LOG = Logger.getLogger(DownloaderActivity.class.getName());
	private static final int DELAY_MS = 1500;

	private SelectableItem helper;
	private boolean focusHandled;
	private Handler handler;
	private ProgressDialog progressDialog;
	private WobbleLoadTask task;

	/**
	 * The load task is built with the activity itself before onCreate runs, so it exists for the
	 * whole life of the instance.
	 */
	public DownloaderActivity() {
		task = new WobbleLoadTask(this);
	}

	public static ProgressDialog getProgressDialog(DownloaderActivity activity) {
		return activity.progressDialog;
	}

	public static WobbleLoadTask getLoadTask(DownloaderActivity activity) {
		return activity.task;
	}

	@Override
	public void onFeatureDenied() {
		finish();
	}

	/** Shows the progress dialog and starts the download for wobble: links */
	@Override
	public void onFeatureGranted() {
		progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.loading), true);
		// getScheme is read only after getData is non-null, so equals is never called on a missing
		// scheme. Other intents get the dialog but no download.
		if (getIntent().getData() != null && getIntent().getScheme().equals("wobble")) {
			// handler is created in onCreate, so this depends on onCreate having run before the
			// grant arrives.
			handler.postDelayed(new DownloadRunnable(this), DELAY_MS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		helper = getUpgradeManager().createState(6, this);
		SplashActivity.checkStarted(this);
	}

	@Override
	protected void onPause() {
		// The dialog exists only after onFeatureGranted, so a pause before that finds it null.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// focusHandled makes select run once per instance, although focus can be lost and regained
		// many times.
		if (hasFocus && helper != null && !focusHandled) {
			focusHandled = true;
			helper.select();
		}
	}
	
	public static Logger getLogger() {
		return LOG;
	}
	
}
