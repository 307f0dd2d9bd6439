/*
 * Wallpaper engine for the wobble renderer. The constructor records the display size in
 * BitmapUtils, puts WobbleManager in WALLPAPER mode, creates a WobbleRenderer that starts paused,
 * and installs it as the GL renderer. Visibility drives the cycle: hiding releases the controller,
 * switches the manager to NORMAL and pauses; showing reinstalls the controller with a freshly
 * fetched manager. Rendering itself resumes in the onRendererReady callback. Launcher drop
 * commands shake the scene, home-screen scrolling sets the tilt, and touches go to the controller.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.quavevel.LiveWallpaperService;
import com.quavevel.WallpaperSettings;

public class LiveWallpaperEngine extends GlWallpaperEngine implements RenderListener {

	private WobbleManager stateManager;
	private WobbleRenderer controller;
	final LiveWallpaperService service;
	
	public LiveWallpaperEngine(LiveWallpaperService wallpaperService) {
		super(wallpaperService);
		this.service = wallpaperService;
		// Any exception during setup is wrapped in a RuntimeException, so construction fails
		// rather than producing an engine without a controller.
		try {
			final DisplayMetrics metrics = new DisplayMetrics();
		   	WindowManager wm = (WindowManager) wallpaperService.getSystemService(Context.WINDOW_SERVICE);
		   	wm.getDefaultDisplay().getMetrics(metrics);
		   	BitmapUtils.setViewSize(metrics.widthPixels, metrics.heightPixels);
		   	
			UpgradeManager upgradeManager = new UpgradeManager(wallpaperService);
			stateManager = WobbleManager.getInstance(wallpaperService);
			stateManager.setMode(WallpaperMode.WALLPAPER);
			stateManager.updateWallpaperIfNeeded();
			DeviceInfo.update(upgradeManager);
			
			controller = new WobbleRenderer(wallpaperService, stateManager, upgradeManager, false);
			controller.setRenderListener(this);
			// The controller is created paused. The engine also starts paused until a resume.
			controller.pauseRendering();
			
			setTouchEventsEnabled(true);
			// Blocks the constructing thread for one second before the render thread starts. An
			// interrupt only shortens the wait.
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
			}
			
			setRenderer(controller);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * setRenderer starts a new thread only if onSurfaceDestroyed tore the old one down; otherwise
	 * it does nothing. The manager is fetched again through getInstance and handed to the
	 * controller so both use the current instance.
	 */
	private void restoreController() {
		setRenderer(controller);
		stateManager = WobbleManager.getInstance(service);
		controller.setRenderListener(this);
		controller.setWobbleManager(stateManager);
	}
	
	@Override
	public void onRendererReady() {
		stateManager.setMode(WallpaperMode.WALLPAPER);
		stateManager.updateWallpaperIfNeeded();
		if (isVisible()) {
			super.resumeRendering();
		}
		WallpaperSettings.applySettings(service, controller);
	}
	
	public void releaseResources() {
		controller.release();
		stateManager.releaseIfNotWallpaper(WallpaperMode.WALLPAPER);
	}
	
    @Override
    public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
    	// A launcher drop command triggers a random shake before normal command handling.
    	if ("android.home.drop".equals(action)) {
			controller.shakeRandom();
		}
		return super.onCommand(action, x, y, z, extras, resultRequested);
    }
    
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPix, int yPix) {
		LiveWallpaperService.getLogger().fine(String.format("new offset: %f", xOffset));
		// In preview the tilt is fixed at 0.5. Otherwise it is 1 - xOffset, so an xOffset of 0.25
		// gives 0.75.
		if (isPreview()) {
			controller.setTiltAmount(0.5f);
		} else {
			controller.setTiltAmount(1f - xOffset);
		}
		
		super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPix, yPix);
	}
	
	@Override
	public void onTouchEvent(MotionEvent event) {
		controller.onTouch(null, event);
	}
	
	/**
	 * Showing the wallpaper does not resume rendering here; the base resumeRendering is reached
	 * through onRendererReady.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		LiveWallpaperService.getLogger().fine("onVisibilityChanged(" + visible + ")");
		if (visible) {
			restoreController();
		} else {
			controller.release();
			stateManager.setMode(WallpaperMode.NORMAL);
			pauseRendering();
		}
	}
}
