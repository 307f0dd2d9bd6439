/*
 * A single callback with no arguments, signalling that the renderer is ready.
 */
package unnamed;

/**
 * Told when the renderer has taken the native side and can draw.
 */
public interface RenderListener {
	void onRendererReady();
}
