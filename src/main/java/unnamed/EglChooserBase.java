/*
 * Queries EGL configs in two passes: the first eglChooseConfig call counts the matches, and the
 * second fills an array of that size. The subclass's chooseConfig then picks one of them. Each
 * failure throws IllegalArgumentException with its own message.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Asks EGL for the configs that match a config spec and lets the subclass pick one of them.
 */
public abstract class EglChooserBase implements GLSurfaceView.EGLConfigChooser {
	protected final int[] configSpec;

	public EglChooserBase(int[] configSpec) {
		this.configSpec = configSpec;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] count = new int[1];
		// A null array of size 0 asks only for the count of matching configs.
		if (!egl.eglChooseConfig(display, configSpec, null, 0, count)) {
			throw new IllegalArgumentException("eglChooseConfig failed");
		}
		if (count[0] <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}
		// The array is sized to the count (5 matches give 5 slots) and filled by the second call.
		EGLConfig[] configs = new EGLConfig[count[0]];
		if (!egl.eglChooseConfig(display, configSpec, configs, configs.length, count)) {
			throw new IllegalArgumentException("eglChooseConfig#2 failed");
		}
		EGLConfig config = chooseConfig(egl, display, configs);
		// A subclass that returns null is treated as finding no config, and this throws.
		if (config == null) {
			throw new IllegalArgumentException("No config chosen");
		}
		return config;
	}

	public abstract EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
}
