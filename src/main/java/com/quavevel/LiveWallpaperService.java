/*
 * Serves the live wallpaper by handing the system a LiveWallpaperEngine bound to this service, and
 * frees that engine's resources when the service is destroyed. Creation and destruction are logged
 * at fine level.
 */
package com.quavevel;

import android.content.Intent;
import android.content.IntentFilter;
import android.service.wallpaper.WallpaperService;

import java.util.logging.Logger;

import net.rbgrn.opengl.GLWallpaperService;

import unnamed.LiveWallpaperEngine;

/**
 * The live wallpaper service.
 */
public class LiveWallpaperService extends GLWallpaperService {

	private static final Logger LOG = Logger.getLogger(LiveWallpaperService.class.getName());
	/**
	 * Only the most recently created engine is kept, so onDestroy releases that one alone.
	 */
	private LiveWallpaperEngine engine;
	
	@Override
	public void onCreate() {
		super.onCreate();
		LOG.fine("OnCreate()");

		IntentFilter sdCardStateFilter = new IntentFilter();
		sdCardStateFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		sdCardStateFilter.addDataScheme("file");
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		LOG.fine("OnCreateEngine()");
		engine = new LiveWallpaperEngine(this);
		return engine;
	}

	@Override
	public void onDestroy() {
		LOG.fine("OnDestroy()");
		// The service may die before the system asked it for an engine.
		if (engine != null) {
			engine.releaseResources();
		}
		super.onDestroy();
	}

	public static Logger getLogger() {
		return LOG;
	}

}
