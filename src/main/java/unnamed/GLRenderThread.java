/*
 * Runs a GL render loop on its own thread: it creates the EGL context and surface through
 * EglHelper, calls the renderer's surface-created, surface-changed and draw callbacks, and swaps
 * buffers. Shared flags are read and written under the WorkerLock monitor; calls from other
 * threads (pause, resume, surface available, size, render requests, queued events) set flags and
 * call notifyAll, and the loop waits on the monitor until it has work. The monitor also grants and
 * takes back EGL context ownership through tryAcquire and release. Queued Runnables run on this
 * thread before drawing resumes, and requestExitAndWait ends the loop and joins.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A generic GL Thread. Takes care of initializing EGL and GL. Delegates
 * to a Renderer instance to do the actual drawing. Can be configured to
 * render continuously or on request.
 */
/* package */ class GLRenderThread extends Thread {
	private static final boolean DEBUG_FLAG = false; 
	
    GLRenderThread(GLSurfaceView.Renderer renderer, GLSurfaceView.EGLConfigChooser chooser, GLSurfaceView.EGLContextFactory contextFactory, GLSurfaceView.EGLWindowSurfaceFactory windowSurfaceFactory, GLSurfaceView.GLWrapper glWrapper) {
        this.renderer = renderer;
        this.configChooser = chooser;
        this.contextFactory = contextFactory;
        this.surfaceFactory = windowSurfaceFactory;
        this.glWrapper = glWrapper;
    }

    @Override
    public void run() {
        setName("GLThread " + getId());
        try {
            // An InterruptedException from a monitor wait ends the thread the same way as a normal
            // exit; the finally block tells the monitor on every path, exceptions included.
            threadMainLogic();
        } catch (InterruptedException ex) {
            // fall through and exit normally
        } finally {
        	monitor.finish(this);
        }
    }

    /**
     * Must be called with the monitor held, as every caller here does. The flag is cleared first,
     * and release lets the monitor hand the context to another thread.
     */
    private void destroyEglSurface() {
        if (eglContextCreated) {
            eglContextCreated = false;
            eglHelper.destroySurface();
            eglHelper.finish();
            monitor.release(this);
        }
    }

    /**
     * setRenderMode also accepts 0; any mode other than RENDER_MODE_CONTINUOUSLY draws only when
     * requestRender is set.
     */
    public static final int RENDER_MODE_CONTINUOUSLY = 1;
	public static final int RENDER_MODE_ONCE = 2;

	private void threadMainLogic() throws InterruptedException {
        // The helper is created on the render thread, so all EGL work below happens on it.
        eglHelper = new EglHelper(configChooser, contextFactory, surfaceFactory, glWrapper);
    
        boolean createRenderer = true;
        GL10 gl = null;
        boolean createGlInterface = true;

        try {
            mainLoop:
            while (!shouldExit()) {
                boolean contextCreated;
                boolean runEvents;
                boolean createEglSurface;
                int w;
                int h;
                // Under the monitor, each pass ends in one of four ways: return on exit, leave to
                // run queued events, leave to draw with a snapshot of the size, or wait and check
                // again.
                synchronized (monitor) {
                    contextCreated = false;
                    while (true) {
                        // Don't keep an EGL context while paused.
                        if (paused) {
                        	destroyEglSurface();
                        }

                		// tryAcquire can fail; the loop then waits until notified. requestRender
                		// is forced so a new context always gets a first frame, even in on-request
                		// mode.
                		if (hasSurface) {
            				if (!eglContextCreated && monitor.tryAcquire(this)) {
            					eglContextCreated = true;
                                eglHelper.start();
                                requestRender = true;
                                contextCreated = true;
            				}
            			} else {
        					// Surface lost: EGL is torn down only once, and notifyAll wakes
        					// waitForPause, which waits for surfaceReleased.
        					if (!surfaceReleased) {
        						destroyEglSurface();
        						surfaceReleased = true;
        						monitor.notifyAll();
        					}
            			}

                        if (exitRequested) {
                            // return from thread
                            return;
                        }

                        // Queued events take priority over drawing. w and h are set to zero
                        // because this path never reaches the drawing code below.
                        if (hasPendingEvents) {
        					hasPendingEvents = false;
        					runEvents = true;
        					createEglSurface = false;
        					w = 0;
        					h = 0;
        					break;
        				}

                        // Example: in RENDER_MODE_ONCE with requestRender false the loop sleeps
                        // until requestRenderFrame, requestResume or a new context sets it;
                        // continuous mode skips that condition.
                        if (paused || !hasSurface || !eglContextCreated  
        						|| width <= 0 || height <= 0 
        						|| (!requestRender && renderMode != RENDER_MODE_CONTINUOUSLY)) {
            				monitor.wait();
            				continue;
            			}

                        // Size is copied under the lock so the frame uses one consistent pair; a
                        // changed size forces a new EGL surface, and clearing requestRender makes
                        // on-request mode draw once per request.
                        createEglSurface = sizeChanged;
                        w = width;
                        h = height;
                        sizeChanged = false;
                        requestRender = false;
                        // The surface came back after a release: reset the flag, tell waiters, and
                        // rebuild the EGL surface for the new holder.
                        if (hasSurface && surfaceReleased) {
                        	surfaceReleased = false;
    						monitor.notifyAll();
    						createEglSurface = true;
                        }
                        runEvents = false;
                        break;
                    }
                }

                // Runs events until the queue is empty, which goes back to the top of mainLoop, or
                // until exit is requested, which returns.
                if (runEvents) {
					// Run queued events until the queue is empty or an exit is requested
					do {
						Runnable r = dequeueRunnable();
						if (r == null) {
							continue mainLoop;
						}
						r.run();
					} while (!shouldExit());
					return;
				}

                // A fresh context needs both a new surface and a new onSurfaceCreated call.
                if (contextCreated) {
                    createEglSurface = true;
                    createRenderer = true;
                }

                if (createEglSurface) {
                    // Every new surface is followed by onSurfaceChanged with the snapshotted size.
                    gl = (GL10) eglHelper.createSurface(surfaceHolder);
                    createGlInterface = true;
                }

                if (createRenderer) {
                	renderer.onSurfaceCreated(gl, eglHelper.eglConfig);
                    createRenderer = false;
                }

                if (createGlInterface) {
                	renderer.onSurfaceChanged(gl, w, h);
                    createGlInterface = false;
                }

                // Draw a frame
                if (w > 0 && h > 0) {
                	// Draws one frame and swaps buffers to show it.
                	renderer.onDrawFrame(gl);
                	eglHelper.swap();
                }
            }
        } finally {
            // On every way out of the loop, return or exception, the EGL surface and context
            // ownership are released under the monitor.
            synchronized (monitor) {
                destroyEglSurface();
            }
        }
	}

	private boolean shouldExit() {
		boolean exit;
        synchronized (monitor) {
            exit = exitRequested;
		}
		return exit;
	}

	public int getRenderMode() {
        synchronized (monitor) {
            return renderMode;
        }
    }

    /**
     * Guarded by this thread object's lock, not the monitor. Returns the oldest event first, or
     * null when the queue is empty.
     */
    private Runnable dequeueRunnable() {
        synchronized(this) {
            Runnable r;
            if (eventQueue.size() > 0) {
                r = (Runnable) eventQueue.remove(0);
            } else {
                r = null;
            }
            return r;
        }
    }

    /**
     * Takes this object's lock and then the monitor; hasPendingEvents wakes the loop even when
     * nothing is to be drawn.
     */
    public void queueEvent(Runnable r) {
        synchronized(this) {
            eventQueue.add(r);
            synchronized (monitor) {
				hasPendingEvents = true;
				monitor.notifyAll();
            }
        }
    }

    /**
     * Does not block; the loop drops EGL on its next pass and then waits.
     */
    public void requestPause() {
        synchronized (monitor) {
            paused = true;
            monitor.notifyAll();
        }
    }

    /**
     * Setting requestRender makes the loop draw at least one frame after resuming, also in
     * on-request mode.
     */
    public void requestResume() {
        synchronized (monitor) {
            paused = false;
            requestRender = true;
            monitor.notifyAll();
        }
    }
    
	/**
	 * Marks the surface as gone and blocks until the render thread releases it, dies or exits. An
	 * interrupt keeps waiting, and the flag is set again once the wait is over.
	 */
	public void waitForPause() {
		boolean interrupted = false;
		synchronized (monitor) {
			hasSurface = false;
			monitor.notifyAll();
			// Wait for surface release
			while (!surfaceReleased && isAlive() && !exitRequested) {
				try {
					monitor.wait();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Several calls before the loop wakes result in a single frame in on-request mode.
	 */
	public void requestRenderFrame() {
		synchronized (monitor) {
            requestRender = true;
            monitor.notifyAll();
		}
	}

    /**
     * The holder is stored before hasSurface is set; the render thread reads it later in
     * createSurface.
     */
    public void onSurfaceAvailable(SurfaceHolder surfaceHolder) {
    	this.surfaceHolder = surfaceHolder;
		synchronized(monitor) {
            hasSurface = true;
            monitor.notifyAll();
        }
	}

    public void requestExitAndWait() {
        // don't call this from GLThread thread or it is a guaranteed
        // deadlock!
        synchronized (monitor) {
            exitRequested = true;
            monitor.notifyAll();
        }
        try {
            // Blocks until the render loop has returned; an interrupt during the join is restored
            // on the caller.
            join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }
    
    public void setRenderMode(int _renderMode) {
        // Only 0 through RENDER_MODE_ONCE pass; any other value throws before state changes.
        // Only the switch to continuous mode wakes the thread.
        if ( (_renderMode < 0) || (_renderMode > RENDER_MODE_ONCE) ) {
            throw new IllegalArgumentException("renderMode");
        }
        synchronized(monitor) {
            renderMode = _renderMode;
            if (_renderMode == RENDER_MODE_CONTINUOUSLY) {
                monitor.notifyAll();
            }
        }
    }
    
    /**
     * sizeChanged makes the next frame rebuild the EGL surface and call onSurfaceChanged; zero or
     * negative sizes keep the loop waiting.
     */
    public void setSize(int  w, int  h) {
        synchronized(monitor) {
            this.width =  w;
            this.height = h;
            this.sizeChanged = true;
            monitor.notifyAll();
        }
    }

    /**
     * Raw list of Runnables, guarded by this object's lock.
     */
    private final ArrayList eventQueue = new ArrayList();

    private int width = 0;
    private int height = 0;
    /**
     * Written under the monitor by requestExitAndWait and read under it by the loop.
     */
    public boolean exitRequested = false;
	private boolean hasSurface;
    GLRenderThread eglOwner;
    
    // Set once at thread construction time
    private final GLSurfaceView.Renderer renderer;
    private final GLSurfaceView.EGLConfigChooser configChooser;
    private final GLSurfaceView.EGLContextFactory contextFactory;
	private final GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
    private final GLSurfaceView.GLWrapper glWrapper;

    // Guarded by monitor
    private boolean requestRender = true;
    /**
     * Starts in continuous mode, so frames are drawn without requests.
     */
    private int renderMode = RENDER_MODE_CONTINUOUSLY;
	private boolean hasPendingEvents;
    private boolean paused;
	private boolean eglContextCreated;
    private EglHelper eglHelper;
	public SurfaceHolder surfaceHolder;
	/**
	 * Set once the loop has dropped EGL after losing the surface; cleared when a surface returns.
	 */
	private boolean surfaceReleased;
	// A size change recreates the surface but does not call onSurfaceCreated again
    private boolean sizeChanged = true;
	/**
	 * One lock for all flags marked as guarded, also used for wait and notifyAll.
	 */
	private final WorkerLock monitor = new WorkerLock(this);
}
