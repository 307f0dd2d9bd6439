/*
 * Displays the upgrade layout, then enables the subclass's upgrade level for the package named in
 * the launching intent and finishes.
 */
package com.garletra;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.quavevel.premium.R;

import java.io.IOException;

import unnamed.UpgradeManager;

public abstract class UpgradeActivity extends Activity implements Runnable {

	private int upgradeLevel;
	private UpgradeManager upgrader;

	public UpgradeActivity(int level) {
		this.upgradeLevel = level;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade);
		// Delaying run() by 100 ms on the main thread lets the layout appear first; an IOException
		// in run is rethrown unchecked, so the activity crashes instead of finishing.
		new Handler().postDelayed(this, 100);
	}

	@Override
	public void run() {
		try {
			upgrader = new UpgradeManager(getIntent().getExtras().getString("package"));
			upgrader.enableFeature(upgradeLevel);
			finish();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
