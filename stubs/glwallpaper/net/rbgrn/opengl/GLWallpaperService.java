/*
 * Stand-in for net.rbgrn.opengl.GLWallpaperService, an outside GL live wallpaper library that no
 * registry serves. It holds only what this app calls: a WallpaperService to extend, and its
 * logger. The GL engine and its render thread are the app's own (unnamed package).
 */
package net.rbgrn.opengl;

import android.service.wallpaper.WallpaperService;

import java.util.logging.Logger;

public abstract class GLWallpaperService extends WallpaperService {
	private static final Logger LOG = Logger.getLogger(GLWallpaperService.class.getName());

	public static Logger getLogger() {
		return LOG;
	}
}
