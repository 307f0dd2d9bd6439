/*
 * Picks the EGL framebuffer config that comes closest to the requested channel sizes. The
 * constructor hands the sizes to the base class as an attribute list ending in EGL_NONE and keeps
 * copies of them. chooseConfig drops candidates with too few depth or stencil bits. It scores the
 * rest by the summed absolute differences of red, green, blue and alpha sizes, and keeps the
 * lowest score.
 */
package unnamed;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglConfigChooser extends EglChooserBase {

	/**
	 * A one-slot output array for eglGetConfigAttrib, shared by every getConfigAttrib call on this
	 * instance.
	 */
	private final int[] attribValue = new int[1];
	
	protected int redSize, greenSize, blueSize, alphaSize,
			depthSize, stencilSize;

	public EglConfigChooser(
			int r, int g, int b, int a,
            int depth, int stencil) {
        super(new int[] {
		        EGL10.EGL_RED_SIZE, r,
		        EGL10.EGL_GREEN_SIZE, g,
		        EGL10.EGL_BLUE_SIZE, b,
		        EGL10.EGL_ALPHA_SIZE, a,
		        EGL10.EGL_DEPTH_SIZE, depth,
		        EGL10.EGL_STENCIL_SIZE, stencil,
		        EGL10.EGL_NONE });

        // Save the requested sizes for chooseConfig.
        redSize = r;
        greenSize = g;
        blueSize = b;
        alphaSize = a;
        depthSize = depth;
        stencilSize = stencil;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
			EGLConfig[] configs) {
		EGLConfig closestConfig = null;

		// Only a strictly smaller distance replaces the best, so the first config among equal
		// scores wins. The result is null when the array is empty or every config fails the depth
		// or stencil test.
		int closestDistance = 1000;
		
		for (EGLConfig config : configs) {
			int depth = getConfigAttrib(
					egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
			
			int stencil = getConfigAttrib(
					egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
			
			// Skip configs without enough depth or stencil bits.
			if (depth < depthSize || stencil < stencilSize)
				continue;

			int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE,
					0);
			
			int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE,
					0);
			
			int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE,
					0);
			
			int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE,
					0);
			
			// Requesting 8,8,8,0 and testing a 5,6,5,0 config gives 3 + 2 + 3 + 0 = 8.
			int distance = Math.abs(r - redSize) + Math.abs(g - greenSize)
					+ Math.abs(b - blueSize) + Math.abs(a - alphaSize);
			
			if (distance < closestDistance) {
				closestDistance = distance;
				closestConfig = config;
			}
		}
		
		return closestConfig;
	}

	private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config,
			int attribute, int defaultVal) {
		// An attribute the driver cannot report falls back to the default of 0. For depth or
		// stencil, that fails any positive requirement.
		if (egl.eglGetConfigAttrib(display, config, attribute, attribValue)) {
			return attribValue[0];
		}
		
		return defaultVal;
	}

}
