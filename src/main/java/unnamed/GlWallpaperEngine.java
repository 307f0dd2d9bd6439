/*
 * Live-wallpaper engine that drives an OpenGL renderer on its own GLRenderThread, using
 * GLSurfaceView's EGL interfaces. The setters for the config chooser, context and surface
 * factories and the GL wrapper only take effect before setRenderer, which fills any unset ones
 * with defaults and starts the thread once. Visibility changes pause or resume rendering.
 * Surface-created and surface-changed events that arrive while paused, or while there is no
 * thread, are stored and replayed by resumeRendering. Destroying the surface stops the thread and
 * drops the stored events, so setRenderer must be called again before rendering resumes.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import net.rbgrn.opengl.GLWallpaperService;

public class GlWallpaperEngine extends WallpaperService.Engine {

	public static final int RENDER_MODE_WHEN_DIRTY = 0;
	public static final int RENDER_MODE_CONTINUOUSLY = 1;
	
	/**
	 * These fields hold the holder and parameters of surface events deferred while paused.
	 * resumeRendering replays them and onSurfaceDestroyed clears them.
	 */
	private SurfaceHolder surfaceHolder;
	private boolean surfaceCreatedPending;
	private int pendingFormat;
	private int pendingHeight;
	private int pendingWidth;
	private boolean surfaceChangedPending;
	
	private GLRenderThread renderThread;
	private int debugFlags;
    private GLSurfaceView.EGLConfigChooser configChooser;
    private GLSurfaceView.EGLContextFactory contextFactory;
    private GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
    private GLSurfaceView.GLWrapper glWrapper;
	/**
	 * Starts true, so any surface event that arrives before the first visibility change is
	 * deferred.
	 */
	private boolean paused = true;
	final GLWallpaperService service;
	
	public GlWallpaperEngine(GLWallpaperService service) {
		// Engine is an inner class of WallpaperService
    	service.super();
    	this.service = service;
	}
	
	/**
	 * Returns 19 for low density, 38 for high density and 25 for any other densityDpi value.
	 */
	private int getDensityDimension() {
	   	final DisplayMetrics metrics = new DisplayMetrics();
	   	WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		final int densityDpi = metrics.densityDpi;
		int ret = 25;
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			ret =  19;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			ret =  38;
			break;
		}
		return ret;
	}

	/**
     * Get the debug flags.
     * @return the current debug flags.
     *
     * @see #setDebugFlags(int)
     */
    public int getDebugFlags() {
        return debugFlags;
    }
    
    // Height is reduced by a density-dependent amount when taller than wide
    protected int adjustForDensity(int h, int w) {
    	// Example: for a 480x800 surface on a high-density display this returns 800 - 38 = 762.
    	// Landscape or square heights pass through unchanged.
    	return (h > w) ? h - getDensityDimension() : h;
    }

    /**
     * Set the debug flags.
     * @param debugFlags the new debug flags
     *
     * @see #getDebugFlags() 
     */
    public void setDebugFlags(int debugFlags) {
        this.debugFlags = debugFlags;
    }
	
	/**
     * Specifies the RGB, alpha, depth and stencil buffer sizes of the EGL surface.
     * @param red
     * @param green
     * @param blue
     * @param alpha
     * @param depth
     * @param stencil
     */
    public void setComponentSizes(int red, int green, int blue, int alpha, int depth, int stencil) {
        // Replaces any chooser set earlier. Like the other EGL setters, it only matters before
        // setRenderer creates the thread.
        setEGLConfigChooser(new EglConfigChooser(red, green, blue, alpha, depth, stencil));
    }
	
	public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) {
        configChooser = chooser;
    }
	
    public void setEGLContextFactory(GLSurfaceView.EGLContextFactory factory) {
    	contextFactory = factory;
	}
    
    public void setEGLWindowSurfaceFactory(GLSurfaceView.EGLWindowSurfaceFactory factory) {
        surfaceFactory = factory;
    }
	
    public void setGLWrapper(GLSurfaceView.GLWrapper wrapper) {
        glWrapper = wrapper;
	}
    
    /**
     * Only a call made while no thread exists does anything. Later calls are ignored until
     * onSurfaceDestroyed clears renderThread. The defaults are a stencil-enabled simple chooser
     * and the default context and surface factories; glWrapper may stay null. Uncaught errors on
     * the thread go to a GlThreadExceptionHandler bound to this engine.
     */
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        if (renderThread == null) {
            if (configChooser == null) {
            	configChooser = new SimpleEglConfigChooser(true);
            }
            if (contextFactory == null) {
            	contextFactory = new EGLContextFactoryImpl();
            }
            if (surfaceFactory == null) {
            	surfaceFactory = new EGLWindowSurfaceFactoryImpl();
            }
            renderThread = new GLRenderThread(renderer, configChooser, contextFactory, surfaceFactory, glWrapper);
            renderThread.setUncaughtExceptionHandler(new GlThreadExceptionHandler(this));
            renderThread.start();
        }
    }
	
    /**
     * This delegate and the render-mode ones below use renderThread directly. They therefore need
     * to be called after setRenderer and before onSurfaceDestroyed.
     */
    public void queueEvent(Runnable runnable) {
    	renderThread.queueEvent(runnable);
    }
    
    public void setSimpleEGLConfigChooser(boolean supportStencil) {
    	setEGLConfigChooser(new SimpleEglConfigChooser(supportStencil));
    }
    
	public int getRenderMode() {
		return renderThread.getRenderMode();
	}
	
	public void setRenderMode(int renderMode) {
		renderThread.setRenderMode(renderMode);
	}
	
	public void requestRender() {
		renderThread.requestRenderFrame();
	}
	
    /*
     * Pauses rendering; called when the wallpaper becomes invisible.
     */	
	public void pauseRendering() {
		// The flag is set even when no thread exists, so later surface events are still deferred.
		paused = true;
        if (renderThread != null) {
        	renderThread.requestPause();
        }
	}
	
    /*
     * Resumes rendering and replays the surface events missed while paused.
     */
	public void resumeRendering() {
		GLWallpaperService.getLogger().fine("onResume();");
		paused = false;
		
		// The replay follows the platform order, created before changed. Each replay now sees
		// paused as false, so it reaches the thread and clears its pending flag when a thread
		// exists; without a thread, the event stores itself again.
		if (surfaceHolder != null) {
			if (surfaceCreatedPending) {
				onSurfaceCreated(surfaceHolder);
			}
			if (surfaceChangedPending) {
				onSurfaceChanged(surfaceHolder, pendingFormat, pendingWidth, pendingHeight);
			}
		}
		
		if (renderThread != null) {
			// This runs after the replay, so by the time the thread resumes it has already been
			// given the surface and size.
			renderThread.requestResume();
		}
	}
    
    //Live Wallpaper methods
    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
    	super.onCreate(surfaceHolder);
    	GLWallpaperService.getLogger().fine("onCreate()");
    }
    

    @Override
    public void onDestroy() {
    	GLWallpaperService.getLogger().fine("onDestroy()");
    	super.onDestroy();
    }

	@Override
    public void onSurfaceChanged (SurfaceHolder holder, int format, int width, int height) {
    	GLWallpaperService.getLogger().fine(String.format("onSurfaceChanged(%d, %d); missed = %s",  width, height, Boolean.toString(paused)));
    	// Without a render thread (the surface was destroyed) the event waits for the next resume.
    	if (!paused && renderThread != null) {
    		// The density-adjusted height goes to both the thread and the superclass. Deferred
    		// events keep the raw height and are adjusted when they are replayed.
    		final int realHeight = adjustForDensity(height, width);
    		renderThread.setSize(width, realHeight);
			super.onSurfaceChanged(holder, format, width, realHeight);
			surfaceChangedPending = false;
		} else {
			pendingFormat = format;
			pendingWidth = width;
			pendingHeight = height;
			surfaceHolder = holder;
			surfaceChangedPending = true;
		}
    }
	
	@Override
    public void onSurfaceCreated(SurfaceHolder holder) {
		GLWallpaperService.getLogger().fine("onSurfaceCreated(); missed = " + paused);
		// The surface is handed to the thread only when rendering is not paused and a thread
		// exists.
		if (!paused && renderThread != null) {
			renderThread.onSurfaceAvailable(holder);
			super.onSurfaceCreated(holder);
			surfaceCreatedPending = false;
		} else {
			surfaceHolder = holder;
			surfaceCreatedPending = true;
		}
	}

	@Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
		GLWallpaperService.getLogger().fine("onSurfaceDestroyed()");
		if (renderThread != null) {
			// Before the superclass is told, the thread is paused, then told to exit and waited
			// on. renderThread is then nulled so a later setRenderer can start a fresh thread.
			renderThread.waitForPause();
			renderThread.requestExitAndWait();
			renderThread = null;
		}
		// Events missed for the destroyed surface are not replayed on resume.
		surfaceHolder = null;
		surfaceCreatedPending = false;
		surfaceChangedPending = false;
		super.onSurfaceDestroyed(holder);
	}
    
    @Override
    public void onVisibilityChanged(boolean visible) {
    	// Rendering is paused or resumed before the superclass is notified.
    	if (visible) {
    		resumeRendering();
        } else {
        	pauseRendering();
        }
        super.onVisibilityChanged(visible);
    }
}
