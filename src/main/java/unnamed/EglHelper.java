/*
 * Wraps EGL10 in the order a render thread needs. start gets the display, picks a config and makes
 * the context. createSurface makes a window surface on a holder and makes it current. swap
 * presents each frame. destroySurface and finish undo these steps in reverse. The config chooser,
 * both factories and the optional GL wrapper are supplied by the caller, and eglConfig is
 * package-visible so callers can read the chosen config.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * The EGL side of GLRenderThread: display and context (start, finish), the window surface
 * (createSurface, destroySurface) and the frame swap.
 */
class EglHelper {
	private final GLSurfaceView.EGLConfigChooser configChooser;
	private final GLSurfaceView.EGLContextFactory contextFactory;
	private final GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
	private final GLSurfaceView.GLWrapper glWrapper;

	private EGL10 egl;
	private EGLDisplay eglDisplay;
	private EGLSurface eglSurface;
	private EGLContext eglContext;
	EGLConfig eglConfig;

	EglHelper(GLSurfaceView.EGLConfigChooser chooser, GLSurfaceView.EGLContextFactory contextFactory,
			GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory, GLSurfaceView.GLWrapper glWrapper) {
		this.configChooser = chooser;
		this.contextFactory = contextFactory;
		this.surfaceFactory = surfaceFactory;
		this.glWrapper = glWrapper;
	}

	public void start() {
		egl = (EGL10) EGLContext.getEGL();
		eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		// The version array is required by the call, but its values are not used.
		egl.eglInitialize(eglDisplay, new int[2]);
		eglConfig = configChooser.chooseConfig(egl, eglDisplay);
		eglContext = contextFactory.createContext(egl, eglDisplay, eglConfig);
		if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
			throw new RuntimeException("createContext failed");
		}
		// The surface stays null until createSurface, and destroySurface treats null as nothing to
		// destroy.
		eglSurface = null;
	}

	/**
	 * Replaces the window surface with one on the holder, makes it current and returns the GL
	 * interface to draw with.
	 */
	public GL createSurface(SurfaceHolder holder) {
		// Any previous surface is released first, so calling this again for a new holder replaces
		// the old one.
		destroySurface();
		eglSurface = surfaceFactory.createWindowSurface(egl, eglDisplay, eglConfig, holder);
		if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
			throw new RuntimeException("createWindowSurface failed");
		}
		if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
			throw new RuntimeException("eglMakeCurrent failed");
		}
		GL gl = eglContext.getGL();
		// Returns the wrapper's result when a wrapper was given, otherwise the raw GL interface.
		return glWrapper != null ? glWrapper.wrap(gl) : gl;
	}

	public boolean swap() {
		return egl.eglSwapBuffers(eglDisplay, eglSurface);
	}

	public void destroySurface() {
		if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
			// The surface is unbound from the current context before it is destroyed.
			egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			surfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
			eglSurface = null;
		}
	}

	public void finish() {
		// Each step checks for null and then sets the field to null, so finish can run twice; the
		// context goes before the display is terminated.
		if (eglContext != null) {
			contextFactory.destroyContext(egl, eglDisplay, eglContext);
			eglContext = null;
		}
		if (eglDisplay != null) {
			egl.eglTerminate(eglDisplay);
			eglDisplay = null;
		}
	}
}
